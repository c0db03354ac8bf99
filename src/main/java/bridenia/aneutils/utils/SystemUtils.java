/*
 * Static helpers for device information: battery charge as a percentage, the Android ID, and a
 * height taken from the first text view in the window's view tree. The window and activity come
 * from AirUtils, and getTextEditHeight starts the recursive search in findObjects.
 */
package bridenia.aneutils.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import bridenia.aneutils.ane.AirUtils;

public class SystemUtils {

  /**
   * Depth-first search in child order that returns the height of the first TextView found, or -1
   * if the subtree has none. A nested group that returns 0 or less does not stop the search, so
   * siblings after it are still checked.
   */
  private static double findObjects(ViewGroup viewGroup) {
    int count = viewGroup.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = viewGroup.getChildAt(i);
      Log.e("KeyboardSize", "Object!: " + child);
      if (child instanceof TextView) {
        TextView tv = (TextView) child;
        CharSequence txt = tv.getText();
        Log.d("KeyboardSize", "Found a textview: " + txt);
        child.measure(0, 0);
        return child.getHeight();
      } else if (child instanceof ViewGroup) {
        double result = findObjects((ViewGroup) child);
        if (result > 0) {
          return result;
        }
      }
    }
    return -1;
  }

  public static float getBatteryLevel(Context context) {
    // Registering a null receiver registers nothing; it just returns the last sticky battery
    // broadcast, or null.
    Intent batteryIntent = context.registerReceiver(null,
      new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    );
    int level = -1;
    int scale = 1;
    int status = -1;
    if (batteryIntent != null) {
      level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, scale);
      status = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
    }
    // For example, level 45 and scale 100 give 45.0; with no intent, level -1 and scale 1 give
    // -100.
    return level / (float) scale * 100.0f;
  }

  public static final String getDeviceUDID() {
    ContentResolver res = AirUtils.getActivity().getContentResolver();
    return Settings.Secure.getString(res, Settings.Secure.ANDROID_ID);
  }

  public static final double getTextEditHeight() {
    Window window = AirUtils.getWindow();
    // The search starts at the root of the decor view, so it covers the whole window hierarchy.
    ViewGroup group = (ViewGroup) window.getDecorView().getRootView();
    Log.e("SystemUtils", "View root group " + group);
    return findObjects(group);
  }
}
