/*
 * Sets SSMemoryInfo's shared static context, reads the first argument as a boolean flag, and
 * answers with an FREObject containing 0 whatever the flag is.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetInactiveFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      // The value is unused, yet a failed read lands in the catch below and the caller gets null
      // instead of 0.
      pParams[0].getAsBool();
      // TODO: inactive
      result = FREObject.newObject(0);
    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
