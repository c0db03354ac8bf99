/*
 * Robolectric tests for the Adverts extension's preloader functions for app-open, interstitial and
 * rewarded ads, and for its privacy-options function. The Format interface lets one test body run
 * against each ad format: prefix builds the function names, and the static preloader calls deliver
 * load results. Calls go through the context's function map, and results are read back both as
 * FREObjects and as FREHost status events. tearDown destroys every preloader and resets the static
 * state, so tests do not leak into each other.
 */
package com.elsarix.extension.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertsExtensionTest
{
    /** One ad format as the SDK stand-in and the functions see it. */
    private interface Format
    {
        /**
         * Function-name prefix, to which call adds preloader_.
         */
        String prefix();
        /**
         * Pushes a loaded ad with this response ID into the preloader for id; the tests expect
         * true once the unit has started.
         */
        boolean adLoaded( String id, String responseId );
        boolean adFailedToLoad( String id, AdError error );
        /**
         * The configuration that start stored for id, read straight from the preloader class.
         */
        PreloadConfiguration configuration( String id );
    }

    private static final Format APP_OPEN = new Format()
    {
        public String prefix() { return "appopen_"; }
        public boolean adLoaded( String id, String r ) { return AppOpenAdPreloader.adLoaded( id, new AppOpenAd(), new ResponseInfo( r ) ); }
        public boolean adFailedToLoad( String id, AdError e ) { return AppOpenAdPreloader.adFailedToLoad( id, e ); }
        public PreloadConfiguration configuration( String id ) { return AppOpenAdPreloader.getConfiguration( id ); }
    };

    private static final Format INTERSTITIAL = new Format()
    {
        public String prefix() { return "interstitial_"; }
        public boolean adLoaded( String id, String r ) { return InterstitialAdPreloader.adLoaded( id, new InterstitialAd(), new ResponseInfo( r ) ); }
        public boolean adFailedToLoad( String id, AdError e ) { return InterstitialAdPreloader.adFailedToLoad( id, e ); }
        public PreloadConfiguration configuration( String id ) { return InterstitialAdPreloader.getConfiguration( id ); }
    };

    private static final Format REWARDED = new Format()
    {
        public String prefix() { return "rewarded_"; }
        public boolean adLoaded( String id, String r ) { return RewardedAdPreloader.adLoaded( id, new RewardedAd(), new ResponseInfo( r ) ); }
        public boolean adFailedToLoad( String id, AdError e ) { return RewardedAdPreloader.adFailedToLoad( id, e ); }
        public PreloadConfiguration configuration( String id ) { return RewardedAdPreloader.getConfiguration( id ); }
    };

    /**
     * The order in which the loops and tearDown visit the formats.
     */
    private static final List<Format> FORMATS = Arrays.asList( APP_OPEN, INTERSTITIAL, REWARDED );

    /**
     * JUnit makes a new test instance for each test, so each test gets its own extension and
     * context.
     */
    private final AdvertsExtension extension = new AdvertsExtension();
    private AdvertsContext ctx;

    @Before
    public void setUp()
    {
        // The cast relies on createContext returning an AdvertsContext.
        ctx = (AdvertsContext) extension.createContext( "" );
    }

    @After
    public void tearDown() throws Exception
    {
        for ( Format f : FORMATS )
        {
            // Clears any preloaders a test started, in every format, so static preloader state
            // does not carry into the next test.
            call( f, "destroyAll" );
        }
        extension.dispose();
        UserMessagingPlatform.reset();
        FREHost.reset();
    }

    private FREObject call( String name, FREObject... args )
    {
        return ctx.getFunctions().get( name ).call( ctx, args );
    }

    /**
     * Wraps each string as an ActionScript String and calls prefix + preloader_ + name, such as
     * interstitial_preloader_start.
     */
    private FREObject call( Format f, String name, String... args ) throws Exception
    {
        FREObject[] fre = new FREObject[args.length];
        for ( int i = 0; i < args.length; i++ )
        {
            fre[i] = FREObject.newObject( args[i] );
        }
        return call( f.prefix() + "preloader_" + name, fre );
    }

    private String[] lastEvent()
    {
        // Throws if nothing has been dispatched yet, because index -1 is out of range.
        List<String[]> events = FREHost.statusEvents( ctx );
        return events.get( events.size() - 1 );
    }

    @Test
    public void startTakesTheJsonConfig() throws Exception
    {
        for ( Format f : FORMATS )
        {
            // The bufferSize in the JSON reaches the stored configuration.
            assertTrue( call( f, "start", "{\"adUnitId\":\"u1\",\"bufferSize\":3}" ).getAsBool() );
            assertEquals( 3, f.configuration( "u1" ).getBufferSize() );
            assertTrue( call( f, "start", "{\"adUnitId\":\"u2\",\"bufferSize\":0}" ).getAsBool() );
            // A bufferSize of 0 is stored as UNSET, not as 0.
            assertEquals( PreloadConfiguration.UNSET, f.configuration( "u2" ).getBufferSize() );

            // JSON without adUnitId gives false.
            assertFalse( call( f, "start", "{}" ).getAsBool() );
            int events = FREHost.statusEvents( ctx ).size();
            // Unparsable JSON gives false and dispatches exactly one extension:error event, found
            // by counting the events before and after.
            assertFalse( call( f, "start", "not json" ).getAsBool() );
            assertEquals( events + 1, FREHost.statusEvents( ctx ).size() );
            assertEquals( "extension:error", lastEvent()[0] );
            // With no argument at all the function returns null instead of a boolean, and it still
            // reports an error.
            assertNull( call( f, "start" ) );
            assertEquals( "extension:error", lastEvent()[0] );
        }
    }

    @Test
    public void preloadEventsAvailabilityAndPolling() throws Exception
    {
        for ( Format f : FORMATS )
        {
            call( f, "start", "{\"adUnitId\":\"u1\"}" );
            // Before any load nothing is available, and pollAd returns an object whose string is
            // null.
            assertFalse( call( f, "isAdAvailable", "u1" ).getAsBool() );
            assertNull( call( f, "pollAd", "u1" ).getAsString() );

            // A load dispatches <prefix>preloader_loaded with JSON that carries the ad unit and
            // responseInfo.responseId.
            assertTrue( f.adLoaded( "u1", "r1" ) );
            assertEquals( f.prefix() + "preloader_loaded", lastEvent()[0] );
            JSONObject loaded = new JSONObject( lastEvent()[1] );
            assertEquals( "u1", loaded.getString( "adUnitId" ) );
            assertEquals( "r1", loaded.getJSONObject( "responseInfo" ).getString( "responseId" ) );

            // A failed load dispatches preloader_error with errorCode and message under error, and
            // the ad already loaded from r1 stays buffered.
            f.adFailedToLoad( "u1", new AdError( 3, "No fill", "test" ) );
            assertEquals( f.prefix() + "preloader_error", lastEvent()[0] );
            JSONObject error = new JSONObject( lastEvent()[1] ).getJSONObject( "error" );
            assertEquals( 3, error.getInt( "errorCode" ) );
            assertEquals( "No fill", error.getString( "message" ) );

            // After loads r1 and r2, u1 holds two ads, and a unit that was never started holds
            // none.
            f.adLoaded( "u1", "r2" );
            assertTrue( call( f, "isAdAvailable", "u1" ).getAsBool() );
            assertEquals( 2, call( f, "getNumAdsAvailable", "u1" ).getAsInt() );
            assertEquals( 0, call( f, "getNumAdsAvailable", "other" ).getAsInt() );

            // pollAd hands out a 36-character string for each ad and removes that ad from the
            // count.
            String first = call( f, "pollAd", "u1" ).getAsString();
            assertEquals( 36, first.length() );
            assertEquals( 1, call( f, "getNumAdsAvailable", "u1" ).getAsInt() );
            // The second poll gives a different string and empties the buffer, which dispatches
            // preloader_exhausted with only the ad unit as JSON.
            assertNotEquals( first, call( f, "pollAd", "u1" ).getAsString() );
            assertEquals( f.prefix() + "preloader_exhausted", lastEvent()[0] );
            assertEquals( "{\"adUnitId\":\"u1\"}", lastEvent()[1] );
        }
    }

    @Test
    public void formatsAreSeparateAndDestroyEmptiesThem() throws Exception
    {
        call( INTERSTITIAL, "start", "{\"adUnitId\":\"u1\"}" );
        INTERSTITIAL.adLoaded( "u1", "r" );
        // Loading into the interstitial preloader leaves app-open's u1 empty, and destroying a
        // unit that was never started gives false.
        assertEquals( 0, call( APP_OPEN, "getNumAdsAvailable", "u1" ).getAsInt() );
        assertFalse( call( APP_OPEN, "destroy", "u1" ).getAsBool() );

        // Destroy succeeds once and empties the unit; a second destroy gives false.
        assertTrue( call( INTERSTITIAL, "destroy", "u1" ).getAsBool() );
        assertFalse( call( INTERSTITIAL, "isAdAvailable", "u1" ).getAsBool() );
        assertFalse( call( INTERSTITIAL, "destroy", "u1" ).getAsBool() );

        call( REWARDED, "start", "{\"adUnitId\":\"a\"}" );
        call( REWARDED, "start", "{\"adUnitId\":\"b\"}" );
        REWARDED.adLoaded( "a", "r" );
        REWARDED.adLoaded( "b", "r" );
        // destroyAll returns null and clears every unit of that format.
        assertNull( call( REWARDED, "destroyAll" ) );
        assertEquals( 0, call( REWARDED, "getNumAdsAvailable", "a" ).getAsInt() );
        assertEquals( 0, call( REWARDED, "getNumAdsAvailable", "b" ).getAsInt() );
    }

    @Test
    public void privacyOptionsFormOnlyWhenUmpIsEnabled() throws Exception
    {
        // With UMP not enabled, the form is refused.
        assertFalse( call( "ump_showPrivacyOptionsForm" ).getAsBool() );

        // The field is set directly; with UMP enabled but no activity set in this test, the form
        // is still refused and shownOn stays empty.
        ctx.umpEnabled = true;
        assertFalse( call( "ump_showPrivacyOptionsForm" ).getAsBool() );
        assertTrue( UserMessagingPlatform.shownOn().isEmpty() );

        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        // Once an activity is set, the form is shown on exactly that activity.
        assertTrue( call( "ump_showPrivacyOptionsForm" ).getAsBool() );
        assertEquals( Arrays.asList( activity ), UserMessagingPlatform.shownOn() );
    }
}
