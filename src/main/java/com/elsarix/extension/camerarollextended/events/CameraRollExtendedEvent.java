/*
 * Builds the JSON strings that the camera roll extension sends as event payloads, and defines the
 * event codes they go with. Each format method builds a JSONObject and serializes it. An asset
 * passes through assetToObject, which calls metadataToObject when EXIF data is attached, so one
 * asset becomes a nested object inside an "assets" array. Every format method catches any
 * exception, hands it to Errors.handleException and then returns "{}" in place of a payload.
 */
package com.elsarix.extension.camerarollextended.events;

import android.media.ExifInterface;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraRollExtendedEvent
{
	/**
	 * Log tag used when metadataToObject logs the EXIF reader.
	 */
	public static final String TAG = CameraRollExtendedEvent.class.getSimpleName();



	/**
	 * Every event code begins with the "camerarollextended:" prefix, followed by the operation
	 * and, for most codes, its outcome.
	 */
	public static final String	LOADED			            = "camerarollextended:loaded";

	public static final String	ASSET_LOADED				        = "camerarollextended:asset:loaded";
	public static final String	ASSET_ERROR					        = "camerarollextended:asset:error";

	public static final String	ADD_COMPLETE				        = "camerarollextended:add:complete";
	public static final String	ADD_ERROR					        = "camerarollextended:add:error";

	public static final String	ADD_FILE_COMPLETE			        = "camerarollextended:addfile:complete";
	public static final String	ADD_FILE_ERROR				        = "camerarollextended:addfile:error";

	public static final String	SELECT				                = "camerarollextended:select";
    public static final String  CANCEL                              = "camerarollextended:cancel";



	/**
	 * Puts a single asset into a one-element "assets" array, so the payload has the same shape as
	 * formatAssetsForEvent, e.g. {"assets":[{...}]}. A null asset becomes an empty object inside
	 * that array.
	 */
	public static String formatAssetForEvent (Asset a)
	{
		try
		{

			JSONObject json = new JSONObject ();
			JSONArray jsonAssets = new JSONArray();
			jsonAssets.put(assetToObject(a));
			json.put("assets", jsonAssets);
			return json.toString ();

		}
		catch (Exception e) {
			Errors.handleException (e);
		}
		return "{}";
	}

	/**
	 * Same shape as the single-asset form plus a "message" key. With org.json, putting a null
	 * message removes the key rather than writing null.
	 */
	public static String formatAssetForEvent (Asset a, String message)
	{
		try
		{

			JSONObject json = new JSONObject ();
			JSONArray jsonAssets = new JSONArray();
			jsonAssets.put(assetToObject(a));
			json.put("assets", jsonAssets);
			json.put ("message", message);
			return json.toString ();

		}
		catch (Exception e) {
			Errors.handleException (e);
		}
		return "{}";
	}

	/**
	 * Keeps list order in the array. An empty list gives {"assets":[]}, while a null list throws
	 * inside the try and yields "{}".
	 */
	public static String formatAssetsForEvent (ArrayList<Asset> assetList)
	{
		try 
		{
			
			JSONObject json = new JSONObject ();
			JSONArray jsonAssets = new JSONArray();
			for (Asset a : assetList)
			{
				jsonAssets.put(assetToObject(a));
			}
			json.put("assets", jsonAssets);
			return json.toString ();
			
		}
		catch (Exception e) {
			Errors.handleException (e);
		}
		return "{}";
	}
	
	
	
	public static String formatErrorForEvent (int errorCode, String message)
	{
		// Passes a null identifier, so the payload carries only "errorCode" and "message".
		return formatErrorForEvent (errorCode, message, null);
	}

	
	public static String formatErrorForEvent (int errorCode, String message, String identifier)
	{
		try 
		{
			
			JSONObject json = new JSONObject ();
			// The identifier is added only when present, e.g. (3, "x", null) gives
			// {"errorCode":3,"message":"x"}.
			if (identifier != null) json.put ("identifier", identifier);
			json.put ("errorCode", errorCode);
			json.put ("message", message);
			return json.toString ();
			
		}
		catch (Exception e) {
			Errors.handleException (e);
		}
		return "{}";
	}
	
	
	
	public static String formatForEvent (String identifier)
	{
		try 
		{
			
			JSONObject json = new JSONObject ();
			// A null identifier yields "{}" from the normal path, not from the catch block.
			if (identifier != null) json.put ("identifier", identifier);
			return json.toString ();
			
		}
		catch (Exception e) {
			Errors.handleException (e);
		}
		return "{}";
	}
	




	/// CONVERTERS
	
	public static JSONObject assetToObject (Asset a)
		throws Exception
	{
		// Exceptions are thrown to the calling format method, which catches them. A null asset
		// gives an empty object, and a null uri throws on toString.
		JSONObject json = new JSONObject ();
		
		if (a != null)
		{
			json.put ("filename", a.filename);
			json.put ("url", a.uri.toString ());
			json.put ("scale", a.scale);
			json.put ("size", a.size);
			json.put ("orientation", a.orientation);
			json.put ("mimetype", a.mimetype);
			json.put ("type", a.type);
			json.put ("width", a.width);
			json.put ("height", a.height);
			json.put ("representation", a.representation);
			// Metadata is nested only when an EXIF reader is attached to the asset.
			if (a.metadata != null)
			{
				json.put ("metadata", CameraRollExtendedEvent.metadataToObject (a.metadata));
			}
		}
		
		return json;
	}
	
	
	
	public static JSONObject metadataToObject (ExifInterface metadata)
		throws Exception
	{
		JSONObject json = new JSONObject ();
		
		// A null reader gives an empty object; otherwise an "Exif" object is always added, and
		// "GPS" only when a position exists.
		if (metadata != null)
		{
			Logger.d (TAG, metadata.toString());

			JSONObject jsonExif = new JSONObject ();
			jsonExif.put ("FNumber", metadata.getAttribute("FNumber"));
			jsonExif.put ("DateTime", metadata.getAttribute("DateTime"));
			jsonExif.put ("ExposureTime", metadata.getAttribute("ExposureTime"));
			// Integer tags fall back to 0 when missing. String tags return null from getAttribute,
			// and putting null drops the key.
			jsonExif.put ("Flash", metadata.getAttributeInt("Flash", 0));
			jsonExif.put ("FocalLength", metadata.getAttribute("FocalLength"));
			jsonExif.put ("ImageLength", metadata.getAttributeInt("ImageLength", 0));
			jsonExif.put ("ImageWidth", metadata.getAttributeInt("ImageWidth", 0));
			jsonExif.put ("ISOSpeedRatings", metadata.getAttribute("ISOSpeedRatings"));
			jsonExif.put ("Make", metadata.getAttribute("Make"));
			jsonExif.put ("Model", metadata.getAttribute("Model"));
			jsonExif.put ("Orientation", metadata.getAttributeInt("Orientation", 0));
			jsonExif.put ("WhiteBalance", metadata.getAttributeInt("WhiteBalance", 0));
			json.put ("Exif", jsonExif);

			float[] latLong = new float[2];
			// getLatLong fills index 0 with latitude and index 1 with longitude, and returns false
			// when the file has no position, which skips the whole GPS block.
			if (metadata.getLatLong (latLong))
			{
				JSONObject jsonGPS = new JSONObject ();
				// Altitude falls back to 0.0 when the tag is missing.
				jsonGPS.put ("Altitude", metadata.getAltitude(0.0));
				jsonGPS.put ("AltitudeRef", metadata.getAttribute("GPSAltitudeRef"));
				jsonGPS.put ("Latitude", latLong[0]);
				jsonGPS.put ("LatitudeRef", metadata.getAttribute("GPSLatitudeRef"));
				jsonGPS.put ("Longitude", latLong[1]);
				jsonGPS.put ("LongitudeRef", metadata.getAttribute("GPSLongitudeRef"));
				jsonGPS.put ("DateStamp", metadata.getAttribute("GPSDateStamp"));
				jsonGPS.put ("TimeStamp", metadata.getAttribute("GPSTimeStamp"));
				jsonGPS.put ("ProcessingMethod", metadata.getAttribute("GPSProcessingMethod"));
				json.put ("GPS", jsonGPS);
			}

		}
		
		return json;
	}
	
	
}
