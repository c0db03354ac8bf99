package com.elsarix.extension.camerarollextended.assets;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.tasks.AddBitmapTask;
import com.elsarix.extension.camerarollextended.assets.tasks.AddFileTask;
import com.elsarix.extension.camerarollextended.assets.tasks.LoadAssetRequestTask;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.FREImageUtils;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Owns the asset and result stores and starts the background add and load tasks.
 */
public class AssetsController 
{	
	public AssetStore 						assetStore;
	public AssetRequestStore				assetRequestStore;

	
	// Descriptor constructors

	public AssetsController( IExtensionContext c )
	{
		_extContext = c;
		
		_loadQueue = new ArrayList<LoadAssetRequestTask>();
		
		assetStore = new AssetStore( _extContext.getActivity() );
		assetRequestStore = new AssetRequestStore( _extContext.getActivity() );
	}
	
	
	// Descriptor Properties

	public boolean isSupported()
	{
		return true;
	}


	
	// Operations
	
	public void dispose()
	{
		// Drops only queued tasks that have not been started.
		_loadQueue.clear();
		assetStore.dispose();
		assetRequestStore.dispose();
	}


	public boolean addFile( String path, String associatedURI )
	{
		Logger.d( TAG, "addFile( %s, %s )", path, associatedURI );
		try
		{
			File file = new File( path );
			if (file.exists())
			{
				// Returning true means the task was started, not that the file was added.
				new AddFileTask( _extContext, path, associatedURI ).execute();
				return true;
			}
			else
			{
				Logger.d( TAG, "addFile(): ERROR: file does not exist" );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	
	public boolean addBitmapData( Bitmap bitmapData, String destinationFilename, int quality, String associatedURI )
	{
		Logger.d( TAG, "addFile( ..., %s, %d, %s )", destinationFilename, quality, associatedURI );
		try
		{
			new AddBitmapTask( _extContext, bitmapData, destinationFilename, quality, associatedURI ).execute();
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	
	public boolean loadAsset( Asset a, AssetRequest r )
	{
		Logger.d( TAG, "loadAsset( %s, %s )", a.toString(), r.toString() );
		try
		{
			// Always looks up the "full:resolution" entry, the Asset default, whatever
			// representation the request asks for. A stored asset is preferred because it may
			// carry a resolved path.
			Asset asset = assetStore.getAssetByUrl( a.uri.toString(), "full:resolution" );
			if (asset == null)
			{
				/// use passed asset for request
				asset = a;
			}
			// One task is added and one is started per call, so the queue is empty again
			// afterwards. The started task is the oldest pending one.
			_loadQueue.add( new LoadAssetRequestTask( _extContext, assetRequestStore, asset, r ) );
			checkLoadQueue();
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}
	

	/**
	 * Copies the image stored in the matching AssetRequestResult to bitmapData
	 * and removes that result.
	 *  
	 * @return true if successful
	 */
	public boolean getAssetBitmapData( Asset a, AssetRequest r, FREBitmapData bitmapData )
	{
		// use AssetRequestStore
		Logger.d( TAG, "getAssetBitmapData( %s, %s, bd )", a.toString(), r.toString() );
		boolean successful = false;
		try
		{
			AssetRequestResult result = assetRequestStore.getAssetRequestResult( a, r );
			if (result != null)
			{
				successful = FREImageUtils.drawBitmapToBitmapData( result.image, bitmapData );
				// The result is removed even if drawing failed. A second call for the same request
				// returns false until it is loaded again.
				assetRequestStore.removeResult( result );
			}
			else
			{
				Logger.d( TAG, "ERROR: No result found" );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return successful;
	}
	
	
	/**
	 * Gets the native path for a stored asset. If the asset is a content asset that has to be 
	 * copied, returns the path it has in the application's local storage.
	 * Returns an empty string if no path is found.
	 * 
	 * @param url
	 * @param representation
	 * @return
	 */
	public String getNativePathForAsset( String url, String representation )
	{
		Asset asset = assetStore.getAssetByUrl( url, representation );
		if (asset != null)
		{
			// Order: a resolved native path, then the predicted app-storage copy, then the file
			// uri's own path.
			if (asset.nativePath != null && asset.nativePath.length() > 0)
			{
				return asset.nativePath;
			}
			if (AssetStore.shouldCopyAssetToApplication( asset ))
			{
				// The path is predicted without copying. The file exists there only after
				// copyAssetToApplication has run.
				return _extContext.getActivity().getFilesDir().getAbsolutePath() + "/" + AssetStore.filenameForAsset( asset );
			}
			if (asset.uri.getScheme().equals("file"))
			{
				return asset.uri.getPath();
			}
		}
		return "";
	}
	
	

	// Implementation

	public static final String 				TAG = AssetsController.class.getSimpleName();
	private IExtensionContext				_extContext;
	
	private ArrayList<LoadAssetRequestTask>	_loadQueue;
	

	/**
	 * Executes the next item on the load queue. 
	 */
	private void checkLoadQueue()
	{
		if (!_loadQueue.isEmpty())
		{
			try
			{
				/// Removes the task from the queue and starts the execution
				LoadAssetRequestTask task = _loadQueue.remove( 0 );
				task.execute();
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
	}
	

}
