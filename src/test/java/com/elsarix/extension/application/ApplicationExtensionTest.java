/*
 * Checks that every function of the application context refuses while a real activity is set on
 * the AIR wrapper: the three setters answer false and the height getter answers 0. It also checks
 * that neither the auto-start preference nor the status bar colour changes.
 */
package com.elsarix.extension.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationExtensionTest
{
	@After
	public void tearDown()
	{
		FREHost.reset();
	}

	@Test
	public void everyFunctionStaysBehindTheDeveloperKey() throws Exception
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
		// Read before any call, so the final assertion proves setStatusBarColour left the window
		// untouched despite being given a colour and an alpha.
		int colour = activity.getWindow().getStatusBarColor();
		FREContext ctx = new ApplicationExtension().createContext( "" );

		assertFalse( ctx.getFunctions().get( "setAutoStart" ).call( ctx, new FREObject[] { FREObject.newObject( true ) } ).getAsBool() );
		assertFalse( ctx.getFunctions().get( "setStatusBarColour" ).call( ctx,
				new FREObject[] { FREObject.newObject( 0xFF0000 ), FREObject.newObject( 0.5 ) } ).getAsBool() );
		assertFalse( ctx.getFunctions().get( "setStatusBarStyle" ).call( ctx, new FREObject[] { FREObject.newObject( 1 ) } ).getAsBool() );
		assertEquals( 0, ctx.getFunctions().get( "getStatusBarHeight" ).call( ctx, new FREObject[0] ).getAsInt() );

		// The preference file and key are checked directly, so a setter that wrote its value and
		// still returned false would fail here.
		assertFalse( activity.getSharedPreferences( "com.elsarix.Application", Context.MODE_PRIVATE ).contains( "isAutoStartEnabled" ) );
		assertEquals( colour, activity.getWindow().getStatusBarColor() );
	}
}
