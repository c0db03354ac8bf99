/*
 * Stores the calling context on SSMemoryInfo, reads the first argument as a boolean, and returns
 * an FREObject holding 0.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetActiveFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      // The flag's value is discarded, but a non-boolean or invalid argument still throws here, so
      // the method returns null.
      pParams[0].getAsBool();
      // TODO: active
      result = FREObject.newObject(0);
    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
