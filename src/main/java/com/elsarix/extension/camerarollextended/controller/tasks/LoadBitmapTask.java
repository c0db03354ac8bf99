/*
 * Loads a camera-roll asset's bitmap on a background thread and reports the outcome through the
 * controller's event dispatcher. doInBackground reuses a stored asset or builds one from the URL,
 * estimates whether memory suffices, then decodes from a file URI, an app-private copy or the
 * native path at the size the representation names. onPostExecute, run by AsyncTask on the UI
 * thread, stores a successful asset and dispatches a loaded event, or dispatches an error event
 * with the text collected in _error.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.util.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.util.FREUtils;

import java.io.FileInputStream;

public class LoadBitmapTask extends AsyncTask<Void,Void,Asset>
{
	public final static String TAG = LoadBitmapTask.class.getSimpleName();
	
	private CameraRollExtendedController _controller;
	private String _url;
	private String _representation;
	/**
	 * Set to "InvalidAsset", "OutOfMemory" or an exception message when loading fails; the
	 * low-memory path leaves it empty, so that error event carries "".
	 */
	private String _error = "";
	
	
	
	public LoadBitmapTask( CameraRollExtendedController controller, String url, String representation )
	{
		_controller		 = controller;
		_url			 = url;
		_representation	 = representation;
	}
	
	
	/**
	 * Checks if there may be enough memory to load the asset. 
	 */
	private boolean isMemoryAvailableForAsset( Asset asset )
	{
		boolean ok = true;
		
		ActivityManager	am = (ActivityManager) this._controller.activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		FREUtils.log( TAG, "isMemoryAvailableForAsset(): MemoryInfo.availMem = %d", mi.availMem );
		FREUtils.log( TAG, "isMemoryAvailableForAsset(): MemoryInfo.threshold = %d", mi.threshold );
		
		// Estimates four bytes per pixel at the target size: 96x96 needs 36,864 bytes and 512x384
		// needs 786,432, compared against availMem.
		if ( "thumbnail".equals(asset.representation) )
		{
			long assetSize = 96*96*4;
			if ( assetSize >= mi.availMem )
			{
				ok = false;
			}
		}
		else if ( "thumbnail:aspect:ratio".equals(asset.representation) )
		{
			long assetSize = (512 * 384 * 4);
			if ( assetSize >= mi.availMem )
			{
				ok = false;
			}
		}
		else 
		{
			// Any other representation uses the asset's own size, so a 4000x3000 image counts as
			// 48,000,000 bytes and fails if availMem is not larger.
			long assetSize = asset.width*asset.height*4L;
			if ( assetSize >= mi.availMem )
			{
				ok = false;
			}
		}
		
		return ok;
	}
	
	
	
	protected Asset doInBackground( Void... params )
	{
		FREUtils.log( TAG, "doInBackground( %s, %s )", this._url, this._representation );
		
		Asset asset = null;
		
		try
		{
			// A stored asset for this URL and representation is reused; otherwise a new Asset is
			// created and filled from the content behind the URI.
			asset = this._controller.assetStore.getAssetByUrl( this._url, this._representation );
			if ( asset == null )
			{
				asset = new Asset();
				asset.uri = Uri.parse( this._url );
				Asset.populateAssetFromUri( this._controller.activity.getApplicationContext(), asset );
			}
			// Set after the lookup so that a newly built asset carries the requested
			// representation into the memory check and into the choice of decode.
			asset.representation = this._representation;

			if ( isMemoryAvailableForAsset(asset) )
			{
			
				// Load from a file uri, from a copy in the application, or from the native path
				if ( "file".equals( asset.uri.getScheme() ) )
				{
					FREUtils.log(TAG, "TRY: file://");
					if ("thumbnail".equals(asset.representation))
					{
						// extractThumbnail scales and centre-crops the decoded image to exactly
						// 96x96; the 512x384 branches produce a 4:3 thumbnail the same way.
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( asset.uri.getPath() ), 96, 96 );
					}
					else if ("thumbnail:aspect:ratio".equals(asset.representation))
					{
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile(asset.uri.getPath()), 512, 384 );
					}
					else if ( "full:resolution".equals(asset.representation) )
					{
						asset.bitmap = ContentProviderUtils.getBitmap( this._controller.activity, asset.uri );
					}
				}
				else if (this._controller.assetStore.shouldCopyAssetToApplication(asset) )
				{
					FREUtils.log(TAG, "TRY: Load Copy");
					
					String filename = AssetStore.filenameForAsset(asset);
					// The copy is opened from app-private storage under the name
					// AssetStore.filenameForAsset derives, and it is decoded from that stream.
					FileInputStream inputStream = this._controller.activity.openFileInput( filename );

					if ( "thumbnail".equals(asset.representation) )
					{
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeStream( inputStream ), 96, 96 );
					}
					else if ( "thumbnail:aspect:ratio".equals( asset.representation ) )
					{
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeStream( inputStream ), 512, 384 );
					}
					else if ( "full:resolution".equals( asset.representation ) )
					{
						asset.bitmap = BitmapFactory.decodeStream( inputStream );
					}
					inputStream.close();
				}
				else
				{
					FREUtils.log(TAG, "TRY: nativePath: %s", asset.nativePath );
					if (	"thumbnail".equals( asset.representation ) )
					{
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile(asset.nativePath), 96, 96 );
					}
					else if ( "thumbnail:aspect:ratio".equals( asset.representation ) )
					{
						asset.bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile(asset.nativePath), 512, 384 );
					}
					else if ( "full:resolution".equals( asset.representation ) )
					{
						asset.bitmap = BitmapFactory.decodeFile( asset.nativePath );
					}
				}

				// A representation other than the three known names decodes nothing, so it ends
				// here as InvalidAsset, as does any decode that yields no bitmap.
				if (asset.bitmap == null)
				{
					this._error = "InvalidAsset";
					asset = null;
				}
				else
				{
					// Dimensions are replaced by the decoded bitmap's, so a thumbnail asset
					// reports 96x96 instead of the source size.
					asset.height = asset.bitmap.getHeight();
					asset.width  = asset.bitmap.getWidth();
				}
			}
			else
			{
				// Memory check failed: the asset is dropped without setting _error.
				asset = null;
			}
		}
		catch ( Exception e )
		{
			FREUtils.log(TAG, e.getLocalizedMessage() );
			e.printStackTrace();
			this._error = e.getLocalizedMessage();
			asset = null;
		}
		catch ( OutOfMemoryError e )
		{
			FREUtils.log(TAG, "OutOfMemoryError");
			e.printStackTrace();
			this._error = "OutOfMemory";
			asset = null;
		}
		
		return asset;
	}
	
	
	protected void onPostExecute( Asset asset )
	{
		if (asset != null)
		{
			// The successful asset is added to the controller's asset store before the loaded
			// event is dispatched.
			this._controller.assetStore.addAsset( asset );
			this._controller.dispatcher.dispatchEvent(
					"camerarollextended:asset:loaded", 
					CameraRollExtendedEvent.formatAssetForEvent( asset )
			);
		}
		else
		{
			FREUtils.log( TAG, "ERROR::%s", this._error );
			// formatAssetForEvent receives null with the error text, so every failure path yields
			// the same error event name.
			this._controller.dispatcher.dispatchEvent(
					"camerarollextended:asset:error", 
					CameraRollExtendedEvent.formatAssetForEvent( null, this._error )
			);
		}
	}
	
	
	

}
