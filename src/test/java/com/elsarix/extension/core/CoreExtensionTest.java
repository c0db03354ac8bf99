/*
 * Tests the core extension's log level functions, its log function raising extension:log events,
 * and the routing of other modules' errors to the core context. setUp fixes the shared LogUtil
 * level at DEBUG before each test, so results do not depend on test order.
 */
package com.elsarix.extension.core;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreExtensionTest
{
    private final CoreExtension extension = new CoreExtension();
    private FREContext ctx;

    @Before
    public void setUp()
    {
        // LogUtil's level is shared across contexts and tests; DEBUG is reported as 4 by
        // getLogLevel.
        LogUtil.setLogLevel( LogUtil.Level.DEBUG );
        ctx = extension.createContext( "" );
    }

    @After
    public void tearDown()
    {
        ctx.dispose();
        extension.dispose();
    }

    private FREObject call( String name, FREObject... args )
    {
        return ctx.getFunctions().get( name ).call( ctx, args );
    }

    @Test
    public void setAndGetLogLevel() throws Exception
    {
        assertEquals( 4, call( "getLogLevel" ).getAsInt() );
        call( "setLogLevel", FREObject.newObject( 2 ) );
        assertEquals( 2, call( "getLogLevel" ).getAsInt() );
        // A non-number argument is ignored and leaves the level at 2.
        call( "setLogLevel", FREObject.newObject( "x" ) );
        assertEquals( 2, call( "getLogLevel" ).getAsInt() );
        // An unknown level turns logging off.
        call( "setLogLevel", FREObject.newObject( 9 ) );
        assertEquals( 0, call( "getLogLevel" ).getAsInt() );
    }

    @Test
    public void logRaisesLogEventWhenTheLevelPasses() throws Exception
    {
        call( "log", FREObject.newObject( 1 ), FREObject.newObject( "loaded 100%" ), FREObject.newObject( "T" ) );
        List<String[]> events = FREHost.statusEvents( ctx );
        assertEquals( 1, events.size() );
        assertEquals( "extension:log", events.get( 0 )[0] );
        JSONObject record = new JSONObject( events.get( 0 )[1] );
        // Events from the ActionScript side carry the id actionscript along with the tag, the
        // message and the numeric level.
        assertEquals( "actionscript", record.getString( "id" ) );
        assertEquals( "T", record.getString( "tag" ) );
        assertEquals( "loaded 100%", record.getString( "message" ) );
        assertEquals( 1, record.getInt( "level" ) );

        // A level outside 0..5 is logged as INFO.
        call( "log", FREObject.newObject( 7 ), FREObject.newObject( "m" ), FREObject.newObject( "T" ) );
        assertEquals( 3, new JSONObject( FREHost.statusEvents( ctx ).get( 1 )[1] ).getInt( "level" ) );

        // VERBOSE does not pass DEBUG; nothing passes NONE.
        call( "log", FREObject.newObject( 5 ), FREObject.newObject( "v" ), FREObject.newObject( "T" ) );
        call( "setLogLevel", FREObject.newObject( 0 ) );
        call( "log", FREObject.newObject( 1 ), FREObject.newObject( "e" ), FREObject.newObject( "T" ) );
        assertEquals( 2, FREHost.statusEvents( ctx ).size() );
    }

    @Test
    public void moduleErrorsReachTheCoreContext() throws Exception
    {
        // Raised through the adverts module's Errors helper, yet the event lands on the core
        // context, with errorCode 0.
        com.elsarix.extension.adverts.utils.Errors.handleException( new Exception( "boom" ) );
        List<String[]> events = FREHost.statusEvents( ctx );
        assertEquals( 1, events.size() );
        assertEquals( "extension:error", events.get( 0 )[0] );
        JSONObject error = new JSONObject( events.get( 0 )[1] );
        assertEquals( "boom", error.getString( "message" ) );
        assertEquals( 0, error.getInt( "errorCode" ) );

        // Once disposed, the context hears nothing.
        ctx.dispose();
        // Logged under the adverts module's id after dispose; the unchanged count shows the
        // disposed context no longer receives events.
        LogUtil.d( "com.elsarix.Adverts", "T", "after" );
        assertEquals( 1, FREHost.statusEvents( ctx ).size() );
    }
}
