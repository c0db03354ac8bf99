/*
 * Names the completion, batch completion and error events of Graph API requests and serialises
 * their payloads, each carrying the caller-supplied identifier. The overloads differ only in what
 * is placed under "result": nothing, an object or an array. Unlike the other event helpers here,
 * exceptions are swallowed without a stack trace and "{}" is returned.
 */
package com.elsarix.extension.facebookapi.events;

import com.facebook.FacebookRequestError;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphAPIRequestEvent 
{
	
	public static final String COMPLETE			= "facebookapi:graphapirequest:complete";
	public static final String BATCH_COMPLETE	= "facebookapi:graphapirequestbatch:complete";
	public static final String ERROR			= "facebookapi:graphapirequest:error";
	
	
	
	public static String formatForEvent( String identifier )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "identifier", identifier );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "{}";
	}
	
	
	public static String formatForEvent( String identifier, JSONObject jsonObject )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "identifier", identifier );
			obj.put( "result", jsonObject );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "{}";
	}
	
	
	public static String formatForEvent( String identifier, JSONArray array )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "identifier", identifier );
			obj.put( "result", array );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "{}";
	}
	
	
	
	/**
	 * The code and message are read from the SDK error. A null error throws inside the try, so the
	 * method returns "{}".
	 */
	public static String formatErrorForEvent( String identifier, FacebookRequestError error )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "identifier", 		identifier );
			obj.put( "errorCode", 		error.getErrorCode() );
			obj.put( "errorMessage", 	error.getErrorMessage() );
			return obj.toString();
		}
		catch (Exception e)
		{
			
		}
		return "{}";
	}
	
}
