/*
 * Holds the event code strings for session, session info and permission request outcomes. It also
 * turns an AccessToken and Profile, or an error code and message, into JSON text. Converting each
 * SDK object is delegated to FacebookAPIJSONUtils, and each result is nested under its own key. On
 * failure a stack trace is printed and "{}" is returned.
 */
package com.elsarix.extension.facebookapi.events;

import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.json.JSONObject;

public class FacebookAPISessionEvent 
{
	
	
	public static final String SESSION_OPENED			= "facebookapi:session:opened";
	public static final String SESSION_OPEN_CANCELLED	= "facebookapi:session:open:cancelled";
	public static final String SESSION_OPEN_ERROR		= "facebookapi:session:open:error";
	public static final String SESSION_OPEN_DISABLED	= "facebookapi:session:open:disabled";
	
	public static final String SESSION_CLOSED			= "facebookapi:session:closed";
	public static final String SESSION_CLOSE_ERROR		= "facebookapi:session:close:error";
	
	public static final String SESSION_INFO				= "facebookapi:session:info";
	
	public static final String REQUEST_PERMISSIONS_COMPLETED	= "facebookapi:permissions:request:completed";
	public static final String REQUEST_PERMISSIONS_CANCELLED	= "facebookapi:permissions:request:cancelled";
	public static final String REQUEST_PERMISSIONS_ERROR		= "facebookapi:permissions:request:error";
	
	
	/**
	 * Each argument is optional. With both null the result is "{}", and with only a token it is
	 * {"accessToken":{...}}, so a reader of the payload cannot assume either key is present.
	 */
	public static String formatForSessionEvent( AccessToken accessToken, Profile profile )
	{
		try
		{
			JSONObject obj = new JSONObject();
			if (accessToken != null)
			{
				obj.put( "accessToken", FacebookAPIJSONUtils.accessTokenToJSONObject(accessToken) );
			}
			if (profile != null)
			{
				obj.put( "profile", FacebookAPIJSONUtils.profileToJSONObject(profile) );
			}
			return obj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
	
	
	/**
	 * errorCode is stored as a JSON number and errorMessage is stored as given.
	 */
	public static String formatForSessionErrorEvent( int errorCode, String errorMessage )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "errorCode", errorCode );
			obj.put( "errorMessage", errorMessage );
			return obj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
	
}
