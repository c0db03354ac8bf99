/*
 * Defines the event code strings for app invite dialog outcomes and builds the JSON text that goes
 * with them: an optional postId on completion, or errorCode and errorMessage on error.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONObject;

public class AppInviteEvent 
{
	public static final String TAG = "AppInviteEvent";
	
	public static final String DIALOG_COMPLETED		= "facebookapi:appinvite:dialog:completed";
	public static final String DIALOG_CANCELLED		= "facebookapi:appinvite:dialog:cancelled";
	public static final String DIALOG_ERROR			= "facebookapi:appinvite:dialog:error";

	
	/**
	 * A null postId yields "{}". If building the object throws, the stack trace is printed and the
	 * same "{}" text is returned.
	 */
	public static String formatForEvent( String postId )
	{
		try
		{
			JSONObject obj = new JSONObject();
			if (postId != null)
			{
				obj.put( "postId", postId );
			}
			return obj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
	
	
	public static String formatErrorForEvent( int errorCode, String errorMessage )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("errorCode", errorCode);
			obj.put("errorMessage", errorMessage);
			return obj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
	

}
