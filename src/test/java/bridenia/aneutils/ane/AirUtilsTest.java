/*
 * Robolectric tests for AirUtils, ScreenUtils and SystemUtils, run against ActionScript values
 * built by FREHost and a real test Activity. setUp attaches the activity through
 * AndroidActivityWrapper and an ExtensionContext through AirUtils.initContext. tearDown resets
 * FREHost and clears the context, so the tests stay independent. The tests cover FRE value
 * conversions, bitmap byte order, window flags, status bar colour, brightness, battery level and
 * the device ID.
 */
package bridenia.aneutils.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import bridenia.aneutils.utils.ScreenUtils;
import bridenia.aneutils.utils.SystemUtils;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AirUtilsTest {

  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
    AirUtils.initContext(new ExtensionContext());
  }

  @After
  public void tearDown() {
    FREHost.reset();
    AirUtils.initContext(null);
  }

  /**
   * Shorthand for an ActionScript String.
   */
  private static FREObject s(String value) throws Exception {
    return FREObject.newObject(value);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void conversions() throws Exception {
    // Keys a, b and c against values 1 and 2: the extra key is left out, so the bundle has 2
    // entries and b maps to 2.
    Bundle bundle = AirUtils.getBundleOfStringFromFREArrays(
        FREHost.newArray(s("a"), s("b"), s("c")), FREHost.newArray(s("1"), s("2")));
    assertEquals(2, bundle.size());
    assertEquals("2", bundle.getString("b"));

    // A non-string element becomes null in its place, so list positions are kept.
    assertEquals(Arrays.asList(null, "x"),
        AirUtils.getListOfStringFromFREArray(FREHost.newArray(FREObject.newObject(1), s("x"))));
    // A non-numeric string yields 0 rather than an exception.
    assertEquals(0, AirUtils.getIntFromFREObject(s("x")));

    // ARGB_8888 memory is R,G,B,A (Bitmap.Config's formula); the host's Skia reads getPixel in
    // another byte order than a device, so the bytes are compared.
    Bitmap bitmap = AirUtils.getBitmapFromFREBitmapData(FREHost.newBitmapData(1, 1, new int[] {0xFF112233}));
    ByteBuffer bytes = ByteBuffer.allocate(4);
    bitmap.copyPixelsToBuffer(bytes);
    assertArrayEquals(new byte[] {0x11, 0x22, 0x33, (byte) 0xFF}, bytes.array());
    // A half-transparent (premultiplied) pixel is swapped too, not blended over the original.
    bitmap = AirUtils.getBitmapFromFREBitmapData(FREHost.newBitmapData(1, 1, new int[] {0x80102030}));
    bytes.clear();
    bitmap.copyPixelsToBuffer(bytes);
    assertArrayEquals(new byte[] {0x10, 0x20, 0x30, (byte) 0x80}, bytes.array());
    // An object that is not BitmapData gives null.
    assertNull(AirUtils.getBitmapFromFREBitmapData(s("x")));
  }

  @Test
  public void windowCalls() {
    // Translucent status is set first; setStatusbarColor must then clear it and set
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the mask below checks.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    assertEquals(true, ScreenUtils.setStatusbarColor(0xFF112233));
    assertEquals(0xFF112233, ScreenUtils.getStatusbarColor());
    int flags = ScreenUtils.getWindowFlags();
    assertEquals(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
        flags & (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));

    // Adding and then clearing must toggle only this bit, which is read through the mask.
    ScreenUtils.addWindowFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, ScreenUtils.getWindowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    ScreenUtils.clearWindowFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(0, ScreenUtils.getWindowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    ScreenUtils.setScreenBrightness(0.5f);
    // A zero delta: the brightness must read back exactly as it was set.
    assertEquals(0.5f, ScreenUtils.getScreenBrightness(), 0);
  }

  @Test
  public void systemCalls() {
    // With no battery broadcast sent yet, the level is -100.
    assertEquals(-100f, SystemUtils.getBatteryLevel(AirUtils.getActivity()), 0);
    // A sticky ACTION_BATTERY_CHANGED with level 45 on a scale of 100 gives 45 percent.
    activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
    assertEquals(45f, SystemUtils.getBatteryLevel(AirUtils.getActivity()), 0.001);

    // getDeviceUDID must return the value of Settings.Secure.ANDROID_ID.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
    assertEquals("abc", SystemUtils.getDeviceUDID());
  }
}
