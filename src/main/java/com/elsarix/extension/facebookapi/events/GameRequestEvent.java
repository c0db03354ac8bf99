/*
 * Names the game request dialog outcome events and builds their JSON payloads: the request id plus
 * a recipients array on success, or an error code and message on failure.
 */
package com.elsarix.extension.facebookapi.events;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRequestEvent 
{

	public static final String TAG = "GameRequestEvent";
	
	public static final String DIALOG_COMPLETED		= "facebookapi:gamerequest:dialog:completed";
	public static final String DIALOG_CANCELLED		= "facebookapi:gamerequest:dialog:cancelled";
	public static final String DIALOG_ERROR			= "facebookapi:gamerequest:dialog:error";

	
	
	/**
	 * requestId is added only when it is non-null, but recipients is written for any iterable
	 * list, so an empty list gives {"recipients":[]}. A null recipients list throws in the loop,
	 * and the method then returns "{}".
	 */
	public static String formatForEvent( String requestId, List<String> recipients )
	{
		try
		{
			JSONObject obj = new JSONObject();
			if (requestId != null)
			{
				obj.put( "requestId", requestId );
			}
			
			JSONArray array = new JSONArray();
			for (String id : recipients)
			{
				array.put( id );
			}
			obj.put( "recipients", array );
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
