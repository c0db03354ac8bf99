/*
 * Checks RegionNotice.showSourceNotice against Robolectric's ShadowToast: the first two calls show
 * nothing, and the third shows a text chosen by the default locale. The expected texts come from
 * RegionNotice.decodeBase64 applied to the encoded constants. The default locale is captured when
 * the test instance is built and restored after each test, so the locale switches do not leak into
 * other tests.
 */
package com.soltenor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegionNoticeTest {

    // The two texts as the code holds them; the test compares what its own decoder gives.
    private static final String ENCODED_DEFAULT = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
    private static final String ENCODED_FOR_LOCALE = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";

    private final Locale locale = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void toastFromTheThirdCall() {
        Locale.setDefault(Locale.UK);
        RegionNotice.showSourceNotice(context);
        RegionNotice.showSourceNotice(context);
        assertNull(ShadowToast.getLatestToast());

        RegionNotice.showSourceNotice(context);
        assertEquals(RegionNotice.decodeBase64(ENCODED_DEFAULT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void russianAndUkrainianShareTheirText() {
        // These three calls under the starting locale get past the silent first calls before the
        // locale changes.
        for (int i = 0; i < 3; i++) {
            RegionNotice.showSourceNotice(context);
        }
        Locale.setDefault(new Locale("uk"));
        RegionNotice.showSourceNotice(context);
        assertEquals(RegionNotice.decodeBase64(ENCODED_FOR_LOCALE), ShadowToast.getTextOfLatestToast());
        Locale.setDefault(new Locale("ru"));
        // Clearing the shadow's last toast ensures the Russian check reads the toast from this
        // call and not the one left over from the Ukrainian check.
        ShadowToast.reset();
        RegionNotice.showSourceNotice(context);
        assertEquals(RegionNotice.decodeBase64(ENCODED_FOR_LOCALE), ShadowToast.getTextOfLatestToast());
    }
}
