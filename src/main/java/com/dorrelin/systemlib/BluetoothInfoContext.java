/*
 * Context that offers one Bluetooth check and six memory readings to ActionScript under fixed
 * names; dispose has nothing to release.
 */
package com.dorrelin.systemlib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dorrelin.systemlib.bluetooth.function.BluetoothDetectFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetActiveFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetFreeFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetInactiveFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetPurgableFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetUsedFREFunction;
import com.dorrelin.systemlib.function.MemoryInfoGetWiredFREFunction;

import java.util.HashMap;
import java.util.Map;

public class BluetoothInfoContext extends FREContext {

  @Override
  public Map<String, FREFunction> getFunctions() {
    // Built anew on each call, with new function objects each time; the keys are the names
    // ActionScript calls, and a repeated key would replace the earlier entry.
    Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
    // The Bluetooth and memory functions share this one context, which the extension returns for
    // every context type.
    functions.put("bluetoothDetect", new BluetoothDetectFREFunction());
    functions.put("memoryInfoGetActive", new MemoryInfoGetActiveFREFunction());
    functions.put("memoryInfoGetFree", new MemoryInfoGetFreeFREFunction());
    functions.put("memoryInfoGetInactive", new MemoryInfoGetInactiveFREFunction());
    functions.put("memoryInfoGetPurgable", new MemoryInfoGetPurgableFREFunction());
    functions.put("memoryInfoGetUsed", new MemoryInfoGetUsedFREFunction());
    functions.put("memoryInfoGetWired", new MemoryInfoGetWiredFREFunction());
    return functions;
  }

  @Override
  public void dispose() {
  }
}
