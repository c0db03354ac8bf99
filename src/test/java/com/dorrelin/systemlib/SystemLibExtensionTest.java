/*
 * Robolectric tests that call SystemLib functions by name through the context's function map.
 * setUp gives the shadow ActivityManager 1 byte free out of 3 in total, so percentages and byte
 * counts can be checked exactly. tearDown clears the FREHost state, including recorded events.
 */
package com.dorrelin.systemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemLibExtensionTest {

  private FREContext ctx;

  @Before
  public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    info.availMem = 1;
    info.totalMem = 3;
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    ctx = new SystemLibExtension().createContext("");
  }

  @After
  public void tearDown() {
    FREHost.reset();
  }

  /**
   * Looks the function up on every call; an unknown name gives a NullPointerException.
   */
  private FREObject call(String name, FREObject... args) {
    return ctx.getFunctions().get(name).call(ctx, args);
  }

  @Test
  public void memoryAsPercentageOrBytes() throws Exception {
    // true asks for a percentage: 1 of 3 gives 33 and 2 used of 3 gives 66, so the result is
    // truncated, not rounded.
    assertEquals(33, call("memoryInfoGetFree", FREObject.newObject(true)).getAsInt());
    // false asks for bytes, returned as a double.
    assertEquals(1.0, call("memoryInfoGetFree", FREObject.newObject(false)).getAsDouble(), 0);
    assertEquals(66, call("memoryInfoGetUsed", FREObject.newObject(true)).getAsInt());
    assertEquals(2.0, call("memoryInfoGetUsed", FREObject.newObject(false)).getAsDouble(), 0);
    // A non-boolean argument gives null.
    assertNull(call("memoryInfoGetFree", FREObject.newObject("x")));
    // Each of these four names returns 0 for a percentage and null for a non-boolean argument.
    for (String todo : new String[] {"Active", "Inactive", "Purgable", "Wired"}) {
      assertEquals(0, call("memoryInfoGet" + todo, FREObject.newObject(true)).getAsInt());
      assertNull(call("memoryInfoGet" + todo, FREObject.newObject(1)));
    }
  }

  @Test
  public void bluetoothDetectRaisesItsEvent() {
    // bluetoothDetect returns null and dispatches a status event with this code and empty data.
    assertNull(call("bluetoothDetect"));
    assertEquals("", FREHost.statusEvents(ctx).get(0)[1]);
    assertEquals("AirBluetoothInfo_didUpdateBluetoothState", FREHost.statusEvents(ctx).get(0)[0]);
  }
}
