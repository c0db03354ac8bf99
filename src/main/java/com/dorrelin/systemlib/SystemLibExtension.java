/*
 * Entry point that ignores the requested context type and returns a new BluetoothInfoContext each
 * time; initialize and dispose do nothing.
 */
package com.dorrelin.systemlib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SystemLibExtension implements FREExtension {

  @Override
  public void initialize() {
  }

  @Override
  public FREContext createContext(String contextType) {
    return new BluetoothInfoContext();
  }

  @Override
  public void dispose() {
  }
}
