/*
 * Drives the Crashlytics extension through its function map under Robolectric. didCrash calls
 * didCrashOnPreviousExecution on the extension's own context and reads the result as a boolean.
 * The first test steps FirebaseCrashlytics through relaunches and an uncaught exception on another
 * thread, and expects the flag to be true only on the launch right after the crash. The second
 * test calls the same function with a foreign context and expects null plus an extension:error
 * status event, with errorCode 0, on the real context.
 */
package com.elsarix.extension.firebase.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsExtensionTest
{
	private final CrashlyticsExtension extension = new CrashlyticsExtension();
	private final FREContext ctx = extension.createContext( "" );

	@After
	public void tearDown()
	{
		extension.dispose();
	}

	private boolean didCrash() throws Exception
	{
		return ctx.getFunctions().get( "didCrashOnPreviousExecution" ).call( ctx, new FREObject[0] ).getAsBool();
	}

	@Test
	public void answersWhetherThePreviousRunCrashed() throws Exception
	{
		// A run that ends cleanly, then the next one starts.
		FirebaseCrashlytics.relaunch();
		FirebaseCrashlytics.getInstance();
		FirebaseCrashlytics.relaunch();
		assertFalse( didCrash() );

		Thread app = new Thread( new Runnable()
		{
			public void run()
			{
				throw new IllegalStateException( "crash" );
			}
		} );
		app.start();
		// Joining ensures the thread's uncaught exception has been handled before the flag is
		// read; within the same launch the flag still reads false, and it turns true only after
		// the relaunch below.
		app.join();
		assertFalse( didCrash() );

		FirebaseCrashlytics.relaunch();
		assertTrue( didCrash() );
		FirebaseCrashlytics.relaunch();
		assertFalse( didCrash() );
	}

	@Test
	public void onAnotherContextTheErrorIsReported() throws Exception
	{
		FREContext other = new FREContext()
		{
			public Map<String, FREFunction> getFunctions() { return null; }
			public void dispose() {}
		};
		assertNull( ctx.getFunctions().get( "didCrashOnPreviousExecution" ).call( other, new FREObject[0] ) );
		assertEquals( "extension:error", FREHost.statusEvents( ctx ).get( 0 )[0] );
		assertEquals( 0, new JSONObject( FREHost.statusEvents( ctx ).get( 0 )[1] ).getInt( "errorCode" ) );
	}
}
