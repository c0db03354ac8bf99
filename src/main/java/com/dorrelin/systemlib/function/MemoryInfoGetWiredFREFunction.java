/*
 * Stores the context on SSMemoryInfo for shared use, reads the first argument as a boolean, and
 * returns an FREObject with the value 0.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetWiredFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      // The result is dropped, but a failed boolean read still makes the method return null
      // through the catch.
      pParams[0].getAsBool();
      // TODO: wired
      result = FREObject.newObject(0);
    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
