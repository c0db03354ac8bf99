// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
// The host's side only: a test or the example calls these to play AIR's part.
package com.adobe.fre;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FREHost
{
	private FREHost() {}

	/** An ActionScript Object with these properties. */
	public static FREObject newObject( Map<String, FREObject> properties )
	{
		return new FREObject( new LinkedHashMap<String, FREObject>( properties ) );
	}

	public static FREArray newArray( FREObject... items )
	{
		return new FREArray( new ArrayList<FREObject>( Arrays.asList( items ) ) );
	}

	/** Bitmap data from ARGB pixels given top row first. */
	public static FREBitmapData newBitmapData( int width, int height, int[] argb )
	{
		return newBitmapData( width, height, argb, width, false );
	}

	public static FREBitmapData newBitmapData( int width, int height, int[] argb, int lineStride32, boolean invertedY )
	{
		FREBitmapData bitmap = new FREBitmapData( width, height, lineStride32, invertedY );
		for ( int y = 0; y < height; y++ )
		{
			for ( int x = 0; x < width; x++ )
			{
				bitmap.pixels.putInt( bitmap.index( x, y ) * 4, argb[y * width + x] );
			}
		}
		return bitmap;
	}

	/** The bitmap's pixels as ARGB, top row first. */
	public static int[] argbPixels( FREBitmapData bitmap )
	{
		int[] argb = new int[bitmap.width * bitmap.height];
		for ( int y = 0; y < bitmap.height; y++ )
		{
			for ( int x = 0; x < bitmap.width; x++ )
			{
				argb[y * bitmap.width + x] = bitmap.pixels.getInt( bitmap.index( x, y ) * 4 );
			}
		}
		return argb;
	}

	/** The (code, level) pairs the context has dispatched so far, in order. */
	public static List<String[]> statusEvents( FREContext context )
	{
		synchronized ( context.statusEvents )
		{
			return new ArrayList<String[]>( context.statusEvents );
		}
	}

	/** Waits for an event with this code (raised on any thread); its level, or null on timeout. */
	public static String awaitStatusEvent( FREContext context, String code, long timeoutMs ) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized ( context.statusEvents )
		{
			while ( true )
			{
				for ( String[] event : context.statusEvents )
				{
					if ( event[0].equals( code ) )
					{
						return event[1];
					}
				}
				long left = end - System.currentTimeMillis();
				if ( left <= 0 )
				{
					return null;
				}
				context.statusEvents.wait( left );
			}
		}
	}

	/** Forgets the activity and every listener, so one run's contexts do not hear the next. */
	public static void reset()
	{
		AndroidActivityWrapper.GetAndroidActivityWrapper().reset();
	}
}
