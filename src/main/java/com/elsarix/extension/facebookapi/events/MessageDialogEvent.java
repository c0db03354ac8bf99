/*
 * Supplies the message dialog event code strings and the JSON text that goes with them:
 * {"postId":...} on completion, or errorCode and errorMessage on error.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONObject;

public class MessageDialogEvent 
{
	public static final String TAG = "MessageDialogEvent";
	
	public static final String DIALOG_COMPLETED		= "facebookapi:message:dialog:completed";
	public static final String DIALOG_CANCELLED		= "facebookapi:message:dialog:cancelled";
	public static final String DIALOG_ERROR			= "facebookapi:message:dialog:error";

	
	/**
	 * Without a postId the payload is the empty object "{}", which is the same text returned when
	 * building it throws.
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
	 * For example, code 1 with message "x" gives {"errorCode":1,"errorMessage":"x"}.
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
