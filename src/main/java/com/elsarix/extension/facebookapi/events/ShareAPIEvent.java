/*
 * Declares the event codes for Share API outcomes and formats their JSON payloads: an optional
 * postId on success, or an error code and message otherwise.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONObject;

public class ShareAPIEvent 
{
	public static final String TAG = "ShareAPIEvent";
	
	public static final String COMPLETED		= "facebookapi:shareapi:completed";
	public static final String CANCELLED		= "facebookapi:shareapi:cancelled";
	public static final String ERROR			= "facebookapi:shareapi:error";

	
	/**
	 * postId is omitted when it is null. Exceptions print a stack trace and return "{}".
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
