/*
 * Runs an ANE's Java side under Robolectric in the AIR runtime's place and prints what happens.
 * run registers a built activity, loads the extension class by name, asks it for a context and
 * that context's function map, then reads -Dcalls with a JSONTokener one call at a time. toFRE and
 * solidBitmap turn each argument into an FREObject. After every call the main looper is drained
 * and awaitEvents polls FREHost.statusEvents until the count settles, so one call's events are
 * collected before the next call starts. The events are printed only after the last call, then the
 * context and the extension are disposed in that order.
 */
import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the AIR runtime's part on a Robolectric activity: creates the extension named by -Dext and
 * its context, calls each function of -Dcalls ("name arg arg; name ...") and prints its return
 * value, waiting after each call for the status events it sets going, then prints those events.
 * Arguments: numbers, true/false, null, "strings", JSON objects and arrays (as AIR objects and
 * arrays), and bitmap:WxH:aarrggbb (a solid bitmap).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost
{
	@Test
	public void run() throws Exception
	{
		// Done before the extension is created, so anything the extension runs already finds an
		// activity through the wrapper.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( Robolectric.buildActivity( Activity.class ).setup().get() );
		// -Dext must name a class with a public no-argument constructor; without the property
		// Class.forName gets null and throws.
		FREExtension extension = (FREExtension) Class.forName( System.getProperty( "ext" ) ).getDeclaredConstructor().newInstance();
		extension.initialize();
		// -Dtype is optional; an empty string is passed when it is absent.
		FREContext context = extension.createContext( System.getProperty( "type", "" ) );
		Map<String, FREFunction> functions = context.getFunctions();

		JSONTokener calls = new JSONTokener( System.getProperty( "calls", "" ) );
		// nextClean skips blanks and returns 0 at the end of input, so an empty or all-blank
		// -Dcalls makes no call; it also consumes the name's first character, which back() then
		// restores.
		while ( calls.nextClean() != 0 )
		{
			calls.back();
			// Reads up to the next space or ';', e.g. "foo 1 \"a\"; bar" gives "foo" and leaves
			// the arguments to the inner loop.
			String name = calls.nextTo( " ;" );
			List<FREObject> args = new ArrayList<FREObject>();
			char c;
			// A ';' ends the call and is consumed; the end of input ends the last call, so a
			// trailing ';' is optional.
			while ( (c = calls.nextClean()) != 0 && c != ';' )
			{
				calls.back();
				// An argument starting with 'b' is always read as a bitmap spec, never as a JSON
				// value.
				if ( c == 'b' )
				{
					// Splitting on ':' and 'x', "bitmap:4x2:ff00ff00" gives
					// ["bitmap","4","2","ff00ff00"]; the colour is parsed as a long and then
					// narrowed because values from 80000000 up overflow parseInt, so ff00ff00
					// becomes the int -16711936.
					String[] spec = calls.nextTo( " ;" ).split( "[:x]" );
					args.add( solidBitmap( Integer.parseInt( spec[1] ), Integer.parseInt( spec[2] ), (int) Long.parseLong( spec[3], 16 ) ) );
				}
				else
				{
					// nextValue reads a quoted string, object or array whole; null comes back as
					// JSONObject.NULL, which toFRE turns into a null argument.
					args.add( toFRE( calls.nextValue() ) );
				}
			}
			FREFunction function = functions.get( name );
			// An unknown name is not an error: nothing is called, and the loop still waits for
			// events before the next call.
			FREObject result = (function == null) ? null : function.call( context, args.toArray( new FREObject[0] ) );
			System.out.println( name + " -> " + (function == null ? "(no such function)" : String.valueOf( result )) );
			// Runs what the call posted to the main thread before the waiting starts.
			shadowOf( Looper.getMainLooper() ).idle();
			awaitEvents( context );
		}

		// Printed once, after the last call, as the two strings each event holds.
		for ( String[] event : FREHost.statusEvents( context ) )
		{
			System.out.println( "event " + event[0] + " " + event[1] );
		}
		// The context goes first, before the extension that made it.
		context.dispose();
		extension.dispose();
	}

	// Events raised on other threads: wait until none has come for half a second (5 s at most).
	private static void awaitEvents( FREContext context ) throws InterruptedException
	{
		// Hard limit of 5 s from now; it is checked only before each half-second wait, so the wait
		// can end up to 0.5 s past it.
		long end = System.currentTimeMillis() + 5000;
		// -1 never equals a size, so the loop runs at least once: with no events at all it returns
		// after one 500 ms sleep.
		int seen = -1;
		while ( seen != FREHost.statusEvents( context ).size() && System.currentTimeMillis() < end )
		{
			seen = FREHost.statusEvents( context ).size();
			Thread.sleep( 500 );
			// Idles after each sleep so events posted to the main thread in that time are counted
			// at the next check.
			shadowOf( Looper.getMainLooper() ).idle();
		}
	}

	private static FREObject toFRE( Object json ) throws Exception
	{
		if ( json instanceof JSONObject )
		{
			// LinkedHashMap keeps the properties in the order keys() returns them.
			Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();
			for ( Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); )
			{
				String key = keys.next();
				// The recursion handles objects and arrays nested to any depth.
				properties.put( key, toFRE( ((JSONObject) json).get( key ) ) );
			}
			return FREHost.newObject( properties );
		}
		if ( json instanceof JSONArray )
		{
			FREObject[] items = new FREObject[((JSONArray) json).length()];
			for ( int i = 0; i < items.length; i++ )
			{
				items[i] = toFRE( ((JSONArray) json).get( i ) );
			}
			return FREHost.newArray( items );
		}
		// Integers stay int; any other number, such as a Long 3000000000 or 1.5, becomes a double.
		if ( json instanceof Integer ) return FREObject.newObject( (Integer) json );
		if ( json instanceof Number ) return FREObject.newObject( ((Number) json).doubleValue() );
		if ( json instanceof Boolean ) return FREObject.newObject( (Boolean) json );
		if ( json instanceof String ) return FREObject.newObject( (String) json );
		// JSONObject.NULL and any other type give null.
		return null;
	}

	private static FREObject solidBitmap( int width, int height, int argb )
	{
		// One int per pixel, and every pixel gets the same ARGB value.
		int[] pixels = new int[width * height];
		java.util.Arrays.fill( pixels, argb );
		return FREHost.newBitmapData( width, height, pixels );
	}
}
