/*
 * Reports used memory from SSMemoryInfo. A true first argument gives a whole-number percentage of
 * SSMemoryInfo.getTotal; false gives the raw getUsed value. The context is stored on SSMemoryInfo
 * first.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetUsedFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      Boolean isPercent = pParams[0].getAsBool();
      if (isPercent) {
        Double used = SSMemoryInfo.getUsed();
        Double total = (double) SSMemoryInfo.getTotal();
        // Example: used 1536 and total 2048 give 100 * 0.75 = 75.0, sent as int 75. Fractions are
        // truncated, and a zero total gives Integer.MAX_VALUE or 0 after intValue.
        Double value = 100.0 * (used / total);
        result = FREObject.newObject(value.intValue());
      } else {
        result = FREObject.newObject(SSMemoryInfo.getUsed());
      }

    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
