/*
 * Describes one media item reached through a content or file Uri and fills in its details.
 * populateAssetFromUri takes an Asset whose uri is already set and resolves a file path. It then
 * derives the MIME type and the image or video type. Size, width, height and orientation come from
 * MediaStore columns, MediaMetadataRetriever, EXIF data or a bounds-only bitmap decode, with later
 * sources filling gaps or overriding earlier values. Each stage catches its own exceptions so the
 * following stages still run, and rotationToEXIFOrientation turns video rotation degrees into EXIF
 * orientation codes.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class Asset 
{
	public static final String		IMAGE					= "image";
	public static final String		VIDEO					= "video";
	public static final String		UNKNOWN					= "unknown";
	
	public String 					filename 				= "";
	public String 					nativePath 				= "";
	public Uri 						uri;
	public double 					scale 					= 1;
	/**
	 * Holds degrees such as "90" when read from MediaStore, and an EXIF code such as "6" when read
	 * from EXIF or from rotationToEXIFOrientation; "0" means unset.
	 */
	public String 					orientation 			= "0";
	public long 					size 					= 0;						/// size in bytes
	public String 					mimetype 				= Asset.UNKNOWN;			/// "image/jpeg"
	
	/** type is one of image, video, unknown */
	public String 					type 					= Asset.UNKNOWN;			
	/**
	 * AssetStore pairs this with the uri as a lookup key, and the default is the key
	 * AssetsController.loadAsset searches for.
	 */
	public String 					representation 			= "full:resolution";		/// from AssetRequest
	/**
	 * Width and height stay 0 until a source reports them; a failed bounds decode can leave -1.
	 */
	public long 					width 					= 0;
	public long 					height 					= 0;

	/**
	 * AssetStore.cleanupCache and cleanupAssetByUrl recycle this bitmap and set the field back to
	 * null.
	 */
	public Bitmap					bitmap 					= null;						/// if retained
	/**
	 * Set only for images, from the EXIF parsing in populateAssetFromUri.
	 */
	public ExifInterface			metadata 				= null;
	
	/**
	 * Projection for video rows; VideoColumns inherits these MediaColumns names, so the indexes
	 * below look up the same column names.
	 */
	private final static String[]	MEDIA_COLUMNS 			= { 
		MediaStore.MediaColumns.HEIGHT,
		MediaStore.MediaColumns.WIDTH,
		MediaStore.MediaColumns.SIZE,
		MediaStore.MediaColumns.TITLE
	};
	/**
	 * Projection for image and other rows; it adds ORIENTATION, which MediaStore holds in degrees.
	 */
	private final static String[] 	IMAGE_COLUMNS			= new String[]{
		MediaStore.Images.ImageColumns.HEIGHT,
		MediaStore.Images.ImageColumns.WIDTH,
		MediaStore.Images.ImageColumns.SIZE,
		MediaStore.Images.ImageColumns.ORIENTATION,
		MediaStore.Images.ImageColumns.TITLE
	};
	
	
	// Descriptor Properties
	
	@Override
	public String toString()
	{
		// uri must be set or this throws.
		return String.format( Locale.UK, "%s::%s[%d]", nativePath, uri.toString(), size );
	}
	
	
	// Implementation

	public static final String TAG = Asset.class.getSimpleName();
	
	
	
	/**
	 * Requires a.uri with a scheme. Only the content and file schemes fill in type and dimensions.
	 * The asset is changed in place, so callers read its fields afterwards.
	 */
	public static void populateAssetFromUri( Context c, Asset a )
	{
		Logger.d( TAG, "populateAssetFromUri()" );
		try
		{
			// If the provider cannot resolve a path, or this throws, nativePath and filename stay
			// empty, and later steps check for that.
			String filePath = ContentProviderUtils.getPath( c, a.uri );
			if (filePath != null)
			{
				a.nativePath = filePath;
				// Keeps the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
				a.filename = filePath.substring( filePath.lastIndexOf("/")+1 );
			}
			Logger.d( TAG, "asset.uri: %s", a.uri.toString() );
			Logger.d( TAG, "asset.nativePath: %s", a.nativePath );
			Logger.d( TAG, "asset.filename: %s", a.filename );
		} 
		catch (Exception e) 
		{
		}
		
		if (a.uri.getScheme().equals("content"))
		{
			ContentResolver cr = c.getContentResolver();
			// A null type becomes "" with type UNKNOWN, which sends the asset down the image
			// branch below.
			a.mimetype = cr.getType( a.uri );
			if (a.mimetype == null)
			{
				a.mimetype = "";
				a.type = Asset.UNKNOWN;
			}
			else
			{
				// Prefix test: "video/mp4" gives VIDEO, "image/png" gives IMAGE, and any other
				// type leaves type unchanged.
				if (a.mimetype.indexOf( "video" ) == 0)
					a.type = Asset.VIDEO;
				
				if (a.mimetype.indexOf( "image" ) == 0)
					a.type = Asset.IMAGE;
			}
			
			try
			{
				Cursor cur = null;
				
				if (Asset.VIDEO.equals( a.type ))
				{
					// VIDEO
					
					cur = cr.query( a.uri, MEDIA_COLUMNS, null, null, null );
					if (cur != null && cur.moveToFirst())
					{
						int titleColumn = cur.getColumnIndex( MediaStore.Video.VideoColumns.TITLE );
						int widthColumn = cur.getColumnIndex( MediaStore.Video.VideoColumns.WIDTH );
						int heightColumn = cur.getColumnIndex( MediaStore.Video.VideoColumns.HEIGHT );
						int sizeColumn = cur.getColumnIndex( MediaStore.Video.VideoColumns.SIZE );
	
						// The title fills filename only when the path lookup gave none; columns
						// the provider lacks return index -1 and are skipped.
						if (a.filename.equals( "" ) && titleColumn >= 0) a.filename = cur.getString( titleColumn );
						if (widthColumn >= 0) a.width = cur.getLong( widthColumn );
						if (heightColumn >= 0) a.height = cur.getLong( heightColumn );
						if (sizeColumn >= 0) a.size = cur.getLong( sizeColumn );
					}
					if (cur != null) cur.close();
					
					try
					{
						// Falls back to the file itself when the provider gave no dimensions; an
						// empty nativePath makes setDataSource throw, which is reported and leaves
						// the fields as they were.
						if (a.width == 0 || a.height == 0)
						{
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							retriever.setDataSource( a.nativePath );
							String w = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH );
							String h = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT );
							String o = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION );
							if (w != null) a.width = Long.parseLong( w );
							if (h != null) a.height = Long.parseLong( h );
							// A rotation of 90 is stored as EXIF code "6", so video orientation
							// uses the same codes as images read through EXIF.
							if (o != null) a.orientation = rotationToEXIFOrientation( Integer.parseInt(o) );
							retriever.release();
						}
					}
					catch (Exception e)
					{
						Errors.handleException( e );
					}
				}
				else
				{
					// IMAGE and other types
					
					cur = cr.query( a.uri, IMAGE_COLUMNS, null, null, null );
					// UNKNOWN types also take this branch, so a content Uri without a MIME type
					// still gets size and dimensions when the provider has these columns.
					if (cur != null)
					{
						if (cur.moveToFirst())
						{
							int titleColumn = cur.getColumnIndex( MediaStore.Images.ImageColumns.TITLE );
							int widthColumn = cur.getColumnIndex( MediaStore.Images.ImageColumns.WIDTH );
							int heightColumn = cur.getColumnIndex( MediaStore.Images.ImageColumns.HEIGHT );
							int sizeColumn = cur.getColumnIndex( MediaStore.Images.ImageColumns.SIZE );
							int orientationColumn = cur.getColumnIndex( MediaStore.Images.ImageColumns.ORIENTATION );
							
							if (a.filename.equals( "" ) && titleColumn >= 0) a.filename = cur.getString( titleColumn );
							if (widthColumn >= 0) a.width = cur.getLong( widthColumn );
							if (heightColumn >= 0) a.height = cur.getLong( heightColumn );
							if (sizeColumn >= 0) a.size = cur.getLong( sizeColumn );
							// Stores degrees such as "90"; on API 24 and later the EXIF step below
							// replaces this with an EXIF code.
							if (orientationColumn >= 0) a.orientation = Integer.toString( cur.getInt( orientationColumn ) );
						}
						cur.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			/// Metadata for API levels 24+
			///	orientation
			
			try
			{
				// ExifInterface(InputStream) exists only from API 24 (N), hence the version check;
				// older devices keep the MediaStore value.
				if (Asset.IMAGE.equals( a.type ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					InputStream inputStream = cr.openInputStream( a.uri );
					if (inputStream != null)
					{
						a.metadata = new ExifInterface( inputStream );
						// A missing orientation tag yields "0".
						a.orientation = Integer.toString( a.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
						inputStream.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Last resort for any type: with inJustDecodeBounds the decoder returns no bitmap and
			// only fills outWidth and outHeight, which are -1 when the stream cannot be decoded.
			if ( a.width == 0 || a.height == 0)
			{
				/// Attempt to calculate the dimensions of the resource
				/// by decoding only its bounds
				try
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					
					InputStream inputStream = c.getContentResolver().openInputStream( a.uri );
					
					BitmapFactory.decodeStream( inputStream, null, options );
					if (inputStream != null) inputStream.close();
					
					a.height = options.outHeight;
					a.width = options.outWidth;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (a.uri.getScheme().equals("file"))
		{
			// getFileExtensionFromUrl returns "" for paths it does not accept, so the text after
			// the last dot is used instead.
			String extension = MimeTypeMap.getFileExtensionFromUrl( a.uri.getPath() );
			if (extension.equals( "" ))
			{
				// The test l > 0 skips paths with no dot and paths whose only dot is the first
				// character; a null path gives 0 and is skipped.
				int l = (a.uri.getPath() != null ? a.uri.getPath().lastIndexOf( '.' ) : 0);
				if (l > 0)
				{
					extension = a.uri.getPath().substring( l + 1 );
				}
			}
			Logger.d( TAG, "url=%s, extension=%s", a.uri.getPath(), extension );
			if (extension == null)
			{
				a.mimetype = "";
				a.type = Asset.UNKNOWN;
			}
			else
			{
				// Lower-cased so "JPG" maps to "image/jpeg" just like "jpg".
				a.mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension.toLowerCase( Locale.UK ) );
				
				Logger.d( TAG, "extension: %s", extension );
				Logger.d( TAG, "mimetype: %s", a.mimetype );
				// Unknown extensions become "" so the prefix tests below never see null.
				if (a.mimetype == null)
				{
					a.mimetype = "";
					a.type = Asset.UNKNOWN;
				}
				
				if (a.mimetype.indexOf( "video" ) == 0)
					a.type = Asset.VIDEO;
				
				if (a.mimetype.indexOf( "image" ) == 0)
					a.type = Asset.IMAGE;
			}
			
			try
			{
				if (Asset.IMAGE.equals( a.type ))
				{
					Logger.d( TAG, "filename: %s", a.uri.getPath() );
					File file = new File( a.uri.getPath() );
					// File.length returns 0 when the file is missing.
					a.size = file.length();
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile( a.uri.getPath(), options );
					a.width = options.outWidth;
					a.height = options.outHeight;
					// The decoder's own type replaces the extension-based one; it is null when the
					// file cannot be decoded.
					a.mimetype = options.outMimeType;
				}
				else if (Asset.VIDEO.equals( a.type ))
				{
					try
					{
						if (a.width == 0 || a.height == 0)
						{
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							retriever.setDataSource( a.uri.getPath() );
							// There are no null checks here: a missing key makes the parse throw,
							// and any fields assigned before it keep their values.
							a.width = Long.parseLong( retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ) );
							a.height = Long.parseLong( retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ) );
							a.orientation = rotationToEXIFOrientation( Integer.parseInt(retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION )) );
							retriever.release();
						}
					}
					catch (Exception e)
					{
						Errors.handleException( e );
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if (Asset.IMAGE.equals( a.type ))
				{
					// Reads EXIF straight from the path on every API level; an unreadable file
					// throws, which is printed and leaves orientation as set above.
					a.metadata = new ExifInterface( a.uri.getPath() );
					a.orientation = Integer.toString( a.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}	
	
	
	/**
	 * Maps rotation degrees to EXIF codes: 0 to "1", 90 to "6", 180 to "3", 270 to "8"; any other
	 * angle, such as -90, returns "0".
	 */
	public static String rotationToEXIFOrientation( int rotation )
	{
		switch ( rotation )
		{
			case 0:
			{
				return "1";
			}
			case 90:
			{
				return "6";
			}
			case 180:
			{
				return "3";
			}
			case 270:
			{
				return "8";
			}
		}
		return "0";
	}
	
}
