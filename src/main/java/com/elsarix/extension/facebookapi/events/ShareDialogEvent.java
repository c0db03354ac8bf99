/*
 * Provides the share dialog event codes, whose names, unlike those of the other dialogs, have no
 * dialog type segment. It also builds the success and error JSON payloads for them.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONObject;

public class ShareDialogEvent 
{
	public static final String TAG = "ShareDialogEvent";
	
	public static final String DIALOG_COMPLETED		= "facebookapi:dialog:completed";
	public static final String DIALOG_CANCELLED		= "facebookapi:dialog:cancelled";
	public static final String DIALOG_ERROR			= "facebookapi:dialog:error";

	
	/**
	 * A non-null postId becomes {"postId":"..."}, and null gives "{}".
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
	
	
	/**
	 * errorCode is written as a number alongside errorMessage.
	 */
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
