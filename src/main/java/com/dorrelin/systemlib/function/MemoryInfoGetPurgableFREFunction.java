/*
 * Puts the calling context into SSMemoryInfo's static field, reads the first argument as a
 * boolean, and returns an FREObject holding the number 0.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetPurgableFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      // The flag is ignored, but a wrong type, an invalid object or a wrong-thread read here makes
      // the method return null.
      pParams[0].getAsBool();
      // TODO: purgable
      result = FREObject.newObject(0);
    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
