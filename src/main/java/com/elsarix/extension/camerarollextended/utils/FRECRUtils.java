/*
 * Turns ActionScript objects received through the AIR native extension API into Java Asset and
 * AssetRequest values by reading named properties one by one. It also reads the app's display
 * label from a Context. A failed property read stops the conversion, goes to
 * Errors.handleException, and the partly filled object is still returned.
 */
package com.elsarix.extension.camerarollextended.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;

public class FRECRUtils
{

	/**
	 * Reads happen in order. If "mimetype" fails, filename, uri and orientation are set while the
	 * later fields keep their Asset defaults. Size and metadata are never read here.
	 */
	static public Asset assetFromFREObject (FREObject object)
	{

		Asset asset = new Asset();
		try
		{
			asset.filename = object.getProperty("filename").getAsString();
			asset.uri = Uri.parse(object.getProperty("url").getAsString());
			asset.orientation = object.getProperty("orientation").getAsString();
			asset.mimetype = object.getProperty("mimetype").getAsString();
			asset.type = object.getProperty("type").getAsString();
			asset.representation = object.getProperty("representation").getAsString();
			asset.scale = object.getProperty("scale").getAsDouble();
			asset.width = object.getProperty("width").getAsInt();
			asset.height = object.getProperty("height").getAsInt();

		} catch (Exception e)
		{
			Errors.handleException(e);
		}
		return asset;
	}

    /**
     * Same partial-fill rule: a failure on "resizeMethod" leaves width and height at their
     * AssetRequest defaults.
     */
    static public AssetRequest requestFromFREObject (FREObject value)
    {
        AssetRequest request = new AssetRequest();
        try
        {
            request.autoOrient = value.getProperty("autoOrient").getAsBool();
            request.resizeMethod = value.getProperty("resizeMethod").getAsString();
            request.width = value.getProperty("width").getAsInt();
            request.height = value.getProperty("height").getAsInt();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return request;
    }


    /**
     * Get the APPLICATION NAME
     * @param context       the context
     * @return              the name
     */
    public static String getApplicationName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a plain string rather than a resource, so
        // nonLocalizedLabel is used. Otherwise the resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


}
