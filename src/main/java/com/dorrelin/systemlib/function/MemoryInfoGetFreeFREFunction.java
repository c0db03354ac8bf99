/*
 * Reports free memory from SSMemoryInfo to the extension. If the first argument is true, it
 * reports free memory as a whole-number percentage of SSMemoryInfo.getTotal; otherwise it reports
 * the raw getFree value.
 */
package com.dorrelin.systemlib.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dorrelin.systemlib.memory.SSMemoryInfo;

public class MemoryInfoGetFreeFREFunction extends BaseFREFunction {
  @Override
  public FREObject call(FREContext pContext, FREObject[] pParams) {
    FREObject result;
    try {
      SSMemoryInfo.context = pContext;
      Boolean isPercent = pParams[0].getAsBool();
      if (isPercent) {
        Double free = SSMemoryInfo.getFree();
        Double total = (double) SSMemoryInfo.getTotal();
        // Example: free 512 and total 2048 give 100 * 0.25 = 25.0. intValue truncates, so 25.9
        // becomes 25. A total of 0 yields Infinity, which becomes Integer.MAX_VALUE, or NaN, which
        // becomes 0.
        Double value = 100.0 * (free / total);
        result = FREObject.newObject(value.intValue());
      } else {
        result = FREObject.newObject(SSMemoryInfo.getFree());
      }
    } catch (FREWrongThreadException | IllegalStateException | FRETypeMismatchException | FREInvalidObjectException e) {
      result = null;
    }

    return result;
  }
}
