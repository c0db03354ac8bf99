/*
 * Keeps the known Asset records, keyed by uri string plus representation, and owns the bitmaps
 * they retain. addAsset replaces an entry with the same key and recycles the old bitmap. The
 * cleanup methods recycle bitmaps, with or without dropping the entries. copyAssetToApplication
 * copies a content asset into the app's private files directory under the name filenameForAsset
 * derives, and points nativePath at that copy; shouldCopyAssetToApplication decides when this is
 * needed.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.os.Environment;

import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AssetStore 
{
	public ArrayList<Asset> 			assets;
	
	private Context 					_context;
	
	
	// Descriptor constructors
	
	public AssetStore( Context c )
	{
		_context = c;
		assets = new ArrayList<Asset>();
	}
	
	
	// Operations
	
	public void cleanupCache()
	{
		// Frees every retained bitmap but keeps the records, so later lookups still find them.
		for (Asset asset : assets)
		{
			if (asset.bitmap != null)
			{
				asset.bitmap.recycle();
				asset.bitmap = null;
			}
		}
	}
	
	
	public void dispose()
	{
		cleanupCache();
		assets.clear();
	}
	
	
	public void addAsset( Asset asset )
	{
		Logger.d( TAG, "addAsset( [%s, %s] )", asset.uri.toString(), asset.representation );
		// Example: for the same uri and representation but a different instance, the old entry's
		// bitmap is recycled, the entry removed, and the new asset appended at the end.
		Asset match = getAssetByUrl( asset.uri.toString(), asset.representation );
		if (match == null)
		{
			assets.add( asset );
		}
		else
		{
			if (match != asset)
			{
				cleanupAssetByUrl( asset.uri.toString(), asset.representation, true );
				assets.add( asset );
			}
			/// if the same instance is already stored, nothing changes
		}
	}
	
	
	public int getAssetIndexByUrl( String url, String representation )
	{
		Logger.d( TAG, "getAssetIndexByUrl( %s,  %s )", url, representation );
		for (int i=0; i<assets.size(); i++)
		{
			Logger.d( TAG, "assets[%d] = %s:%s", i, assets.get(i).uri, assets.get(i).representation );
			// Exact string match on the full uri plus representation; the first match wins, and -1
			// means none.
			if (( url.equals( assets.get(i).uri.toString() ) ) &&
				( representation.equals( assets.get(i).representation ) ))
			{
				return i;
			}
		}
		return -1;
	}
	
	
	public Asset getAssetByUrl( String url, String representation )
	{
		int index = getAssetIndexByUrl( url, representation );
		if (index != -1)
		{
			return assets.get( index );
		}
		return null;
	}

	
	public void cleanupAssetByUrl( String url, String representation )
	{
		// Frees only the bitmap; the record stays.
		cleanupAssetByUrl( url, representation, false );
	}


	public void cleanupAssetByUrl( String url, String representation, boolean remove )
	{
		Logger.d( TAG, "cleanupAssetByUrl( %s, %s )", url, representation );
		int i = getAssetIndexByUrl( url, representation );
		if (i != -1)
		{
			Asset asset = assets.get( i );
			if (asset.bitmap != null)
			{
				Logger.d( TAG, "removeAssetByUrl::recycling bitmap" );
				asset.bitmap.recycle();
				asset.bitmap = null;
			}
			if (remove)
			{
				assets.remove( i );
			}
		}
	}
	
	
	public void copyAssetToApplication( Asset asset )
	{
		Logger.d( TAG, "copyAssetToApplication( %s )", asset.toString() );
		try
		{
			String fileName = filenameForAsset( asset );
			
			Logger.d( TAG, "filename=%s", fileName );

			InputStream in = _context.getContentResolver().openInputStream( asset.uri );
			// MODE_PRIVATE overwrites any earlier copy with the same name.
			FileOutputStream out = _context.openFileOutput( fileName, Context.MODE_PRIVATE );
			try 
			{
				copyFile( in, out );
			}
			catch (IOException e) 
			{
				Errors.handleException( e );
				in.close();
				out.close();
				// A partial copy is not kept, so no later load reads it as the asset.
				_context.deleteFile( fileName );
				return;
			}
			in.close();
			out.close();
			
			asset.filename = fileName;
			// This is the same path AssetsController.getNativePathForAsset returns for an asset
			// that still needs a copy.
			asset.nativePath = _context.getFilesDir().getAbsolutePath() + "/" + fileName;
			Logger.d( TAG, "asset.nativePath=%s", asset.nativePath );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}

	

	// Helper functions
	
	public static boolean shouldCopyAssetToApplication( Asset a )
	{
		try
		{
			// A content asset without a resolved path must be copied. Otherwise the path decides,
			// and an empty or unreadable path also returns true. A null scheme or other exception
			// returns false.
			if ( a.uri.getScheme().equals("content") && (a.nativePath.length() == 0) )
			{
				/// Asset is content and we have no native path
				return true;
			}

			File file = new File( a.nativePath );
			return !file.canRead();
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	
	public static String filenameForAsset( Asset a )
	{
		String uriPath = a.uri.getPath(); 
		// The path must be non-empty both before and after the slash is dropped, or substring
		// throws. Example: "/external/images/media/42" gives "external_images_media_42".
		if (uriPath.substring( 0,1 ).equals("/"))
		{
			uriPath = uriPath.substring(1);
		}
		if (uriPath.substring( 0,1 ).equals("-"))
		{
			uriPath = uriPath.substring(1);
		}
		uriPath = uriPath.replace( "/", "_" );
		uriPath = uriPath.replace( ":", "_" );
		return uriPath;
	}
	
	
	public boolean isExternalStorageWritable() 
	{
		String state = Environment.getExternalStorageState();
	    // MEDIA_MOUNTED means mounted with read and write access; read-only media report a
	    // different state.
	    if (Environment.MEDIA_MOUNTED.equals(state))
	    {
	        return true;
	    }
	    return false;
	}
	
	
	public void copyFile(InputStream in, OutputStream out) throws IOException 
	{
		byte[] buffer = new byte[1024];
		int read;
		// Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the
		// caller must close both.
		while((read = in.read(buffer)) != -1) 
		{
			out.write(buffer, 0, read);
		}
	}
	

	// Implementation 
	
	public static final String TAG = AssetStore.class.getSimpleName();
}
