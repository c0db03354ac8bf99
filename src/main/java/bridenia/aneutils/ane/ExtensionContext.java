/*
 * Registers no functions and holds nothing to release; getFunctions builds a fresh empty map on
 * every call.
 */
package bridenia.aneutils.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The context AirUtils reaches the activity through (AirUtils.initContext). The library has no
 * function classes, so no function is registered.
 */
public class ExtensionContext extends FREContext {

  @Override
  public Map<String, FREFunction> getFunctions() {
    // A new map each time, so anything a caller adds to it is not kept.
    return new HashMap<String, FREFunction>();
  }

  @Override
  public void dispose() {
  }
}
