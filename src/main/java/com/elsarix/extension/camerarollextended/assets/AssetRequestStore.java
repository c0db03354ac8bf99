/*
 * Holds decoded bitmaps keyed by asset and request until they are collected. Storing appends a new
 * entry. Lookup returns the first entry with the same Uri and an equal request. removeResult drops
 * the entry and recycles its bitmap, so that bitmap must not be used afterwards.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.graphics.Bitmap;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;

public class AssetRequestStore 
{
	/**
	 * The list allows duplicates, and lookup returns the oldest matching entry first.
	 */
	public ArrayList<AssetRequestResult> 			results;
	
	private Context 								_context;
	
	// Descriptor constructors
	
	public AssetRequestStore( Context c )
	{
		_context = c;
		results = new ArrayList<AssetRequestResult>();
	}
	
	
	public void dispose()
	{
		// Leaves results and their bitmaps in place.
		_context = null;
	}
	
	
	// Operations
	
	public void storeAssetRequestResult( Asset asset, AssetRequest request, Bitmap image )
	{
		Logger.d( TAG, "storeAssetRequestResult( %s, %s, image )", asset.toString(), request.toString() );

		results.add( new AssetRequestResult( asset, request, image ) );
	}
	
	
	public AssetRequestResult getAssetRequestResult( Asset asset, AssetRequest request )
	{
		Logger.d( TAG, "getAssetRequestResult( %s, %s )", asset.uri.toString(), request.toString() );
		for (AssetRequestResult result : results)
		{
			// Compares Uri equality first, then AssetRequest.equals on width, height, method and
			// autoOrient.
			if (result.asset.uri.equals( asset.uri ))
			{
				Logger.d( TAG, "getAssetRequestResult(): Found asset match: %s", result.asset.toString() );
				if (result.request.equals( request ))
				{
					return result;
				}
				else
				{
					Logger.d( TAG, "getAssetRequestResult(): RESULT DOES NOT MATCH" );
					Logger.d( TAG, "result: %s", result.request.toString() );
					Logger.d( TAG, "request: %s", request.toString() );
				}
			}
		}
		return null;
	}
	
	
	public void removeResult( AssetRequestResult result )
	{
		try
		{
			results.remove( result );
			// The entry is removed before recycling, so a null image still drops the entry and
			// only the exception is printed.
			result.image.recycle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	// Implementation
	
	public static final String TAG = AssetRequestStore.class.getSimpleName();
	
}
