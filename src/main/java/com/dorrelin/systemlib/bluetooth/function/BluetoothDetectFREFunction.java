/*
 * Handles a call from the extension by dispatching an asynchronous
 * AirBluetoothInfo_didUpdateBluetoothState status event with an empty level string, then returns
 * null.
 */
package com.dorrelin.systemlib.bluetooth.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorrelin.systemlib.BluetoothInfoContext;
import com.dorrelin.systemlib.function.BaseFREFunction;

public class BluetoothDetectFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    // Any context other than BluetoothInfoContext fails this cast, and the catch below does not
    // cover that failure.
    BluetoothInfoContext context = (BluetoothInfoContext) pContext;
    try {
      context.dispatchStatusEventAsync("AirBluetoothInfo_didUpdateBluetoothState", "");
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    return null;
  }
}
