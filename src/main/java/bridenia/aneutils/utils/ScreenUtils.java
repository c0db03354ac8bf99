/*
 * Static helpers that read and change the host activity's window: system bar colors, heights and
 * visibility, window flags, brightness, soft input mode and the task's entry in recents. Every
 * call fetches the window or activity afresh from AirUtils, so nothing is cached here. Methods
 * needing newer platform levels check the SDK first and report "unsupported" by returning -1 or
 * false instead of throwing. hasNavBar and getNavigationBarHeight call each other, and the forced
 * flag keeps that from looping.
 */
package bridenia.aneutils.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import bridenia.aneutils.ane.AirUtils;

public class ScreenUtils {


  /**
   * Flags are OR-ed into the window's current layout flags, so flags already set stay set.
   */
  public static final void addWindowFlags(final int flags) {
    AirUtils.getWindow().addFlags(flags);
  }

  public static final void clearWindowFlags(final int flags) {
    AirUtils.getWindow().clearFlags(flags);
  }

  /**
   * The divider color only exists from Android P; on older levels -1 is returned to mean
   * unsupported.
   */
  public static final int getNavigationBarDividerColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return AirUtils.getWindow().getNavigationBarDividerColor();
    }
    return -1;
  }

  /**
   * Passing forced as true skips the hasNavBar check; hasNavBar itself calls this with true, and
   * without that short-circuit the two methods would recurse forever. Returns 0 when the resource
   * is missing or no bar is detected.
   */
  public static int getNavigationBarHeight(final boolean forced) {
    Context ctx = AirUtils.getActivity().getBaseContext();
    int resourceId = ctx.getResources()
      .getIdentifier("navigation_bar_height", "dimen", "android");

    return (resourceId > 0 && (forced || hasNavBar())) ? ctx
      .getResources()
      .getDimensionPixelSize(resourceId) : 0;
  }

  public static final int getNavigationbarColor() {
    if (isSystemBarsColorSupported()) {
      return AirUtils.getWindow().getNavigationBarColor();
    }
    return -1;
  }

  /**
   * A value of -1 means the window follows the user's brightness setting; otherwise it lies
   * between 0 and 1.
   */
  public static final float getScreenBrightness() {
    return AirUtils.getWindow().getAttributes().screenBrightness;
  }

  public static final int getStatusbarColor() {
    if (isSystemBarsColorSupported()) {
      return AirUtils.getWindow().getStatusBarColor();
    }
    return -1;
  }

  /**
   * Unlike getNavigationBarHeight, a missing resource gives -1 here, not 0.
   */
  public static final int getStatusbarHeight() {
    Activity activity = AirUtils.getActivity();
    int resourceId = activity.getResources()
      .getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? activity.getResources()
      .getDimensionPixelSize(resourceId) : -1;
  }

  public static final int getSystemUIVisibility() {
    return AirUtils.getWindow()
      .getDecorView()
      .getSystemUiVisibility();
  }

  public static final int getWindowFlags() {
    return AirUtils.getWindow().getAttributes().flags;
  }


  public static boolean hasNavBar() {
    Context ctx = AirUtils.getActivity().getBaseContext();
    // At KitKat and below this always reports no navigation bar.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      // Emulator builds report fingerprints starting with "generic" and are treated as having a
      // bar.
      if (Build.FINGERPRINT.startsWith("generic")) {
        return true;
      }
      boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
      boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
      // A device with neither a permanent menu key nor a back key is assumed to use on-screen
      // keys.
      boolean hasHomeKey = !hasMenuKey && !hasBackKey;
      int id = ctx.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
      boolean hasNavBarByDefault = (id > 0) ? ctx.getResources()
        .getBoolean(id) : false;
      // Passing true stops getNavigationBarHeight from calling back into this method.
      boolean navBarHeight = getNavigationBarHeight(true) > 0;
      // Any one signal is enough: a device with a hardware back key but config_showNavigationBar
      // set to true still returns true.
      return (hasNavBarByDefault || hasHomeKey || navBarHeight);
    }
    return false;
  }

  public static boolean isSystemBarsColorSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Sets the label, icon and color shown for this task in recents; below Lollipop it does nothing.
   */
  public final static void setActivityTaskTitle(final String title, final int color, final Bitmap bmp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(title, bmp, color);
      Activity act = AirUtils.getActivity();
      act.setTaskDescription(taskDesc);
    }
  }

  public static final boolean setNavigationBarDividerColor(final int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      AirUtils.getWindow().setNavigationBarDividerColor(color);
      return true;
    }
    return false;
  }

  public static final boolean setNavigationbarColor(final int color) {
    if (isSystemBarsColorSupported()) {
      AirUtils.getWindow().setNavigationBarColor(color);
      return true;
    }
    return false;
  }

  public static final boolean setNavigationbarColorTransparent() {
    // Color 0 has alpha 0, so the bar becomes fully transparent.
    return setNavigationbarColor(0);
  }

  public static final void setScreenBrightness(final float screenBrightness) {
    Window window = AirUtils.getWindow();
    // The edited attributes must be passed back through setAttributes; changing lp alone does not
    // reach the window.
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.screenBrightness = screenBrightness;
    window.setAttributes(lp);
  }

  public static final boolean setStatusbarColor(final int color) {
    if (isSystemBarsColorSupported()) {
      Window window = AirUtils.getWindow();
      // clear FLAG_TRANSLUCENT_STATUS flag:
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // The color only shows when the window draws system bar backgrounds and is not translucent,
      // hence the two flag changes first.
      window.setStatusBarColor(color);
      return true;
    }
    return false;
  }

  public static final boolean setStatusbarColorTransparent() {
    return setStatusbarColor(0);
  }

  /**
   * This replaces all decor view visibility flags rather than merging; read them with
   * getSystemUIVisibility and OR in new ones to keep existing flags.
   */
  public static final void setSystemUIVisibility(final int visibility) {
    AirUtils.getWindow()
      .getDecorView()
      .setSystemUiVisibility(visibility);
  }

  public static final void windowSoftInputMode(final int mode) {
    AirUtils.getWindow().setSoftInputMode(mode);
  }
}
