/*
 * Converts the ActionScript object in the first argument into GameRequestContent and asks the
 * context's controller to show the game request. It returns show's boolean result as an FREObject.
 * Only properties that are present are copied, so absent ones keep the builder defaults.
 */
package com.elsarix.extension.facebookapi.functions.games;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;

public class GameRequest_ShowFunction implements FREFunction 
{
	
	/**
	 * A property of the wrong type throws from getAsString or from the FREArray cast, which aborts
	 * the whole conversion.
	 */
	private GameRequestContent objectToContent( FREObject freObject ) throws Exception
	{
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
				
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "message" ))
		{
			builder.setMessage( freObject.getProperty("message" ).getAsString() );
		}
				
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "recipients" ))
		{
			// Arrays.asList wraps the converted strings in a fixed-size list view.
			builder.setRecipients( 
					Arrays.asList( 
							FREUtils.GetObjectAsArrayOfStrings( (FREArray) freObject.getProperty("recipients") ) 
							) 
					);
		}
				
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "data" ))
		{
			builder.setData( freObject.getProperty("data" ).getAsString() );
		}
		
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "title" ))
		{
			builder.setTitle( freObject.getProperty("title" ).getAsString() );
		}
		
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "actionType" ))
		{
			String actionType = freObject.getProperty("actionType" ).getAsString();
			// Only these three exact strings map to an action type. Any other value leaves the
			// action type unset rather than failing.
			if ("ActionTypeSend".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.SEND );
			}
			else
			if ("ActionTypeAskFor".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.ASKFOR );
			}
			else
			if ("ActionTypeTurn".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.TURN );
			}
		}
		
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "filters" ))
		{
			String filters = freObject.getProperty("filters" ).getAsString();
			// As with actionType, unknown filter names are ignored.
			if ("FilterTypeAppUsers".equals( filters ))
			{
				builder.setFilters( GameRequestContent.Filters.APP_USERS );
			}
			else
			if ("FilterTypeAppNonUsers".equals( filters ))
			{
				builder.setFilters( GameRequestContent.Filters.APP_NON_USERS );
			}
		}
		
		if (FacebookAPIFREUtils.hasOwnProperty( freObject, "objectId" ))
		{
			builder.setObjectId( freObject.getProperty("objectId" ).getAsString() );
		}
		
		return builder.build();
	}
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			FacebookAPIContext fc = (FacebookAPIContext) context;
			boolean show = false;
			
			// A null first argument skips conversion, so the function returns false without
			// calling show.
			if (fc.v && (args[0] != null)) 
			{
				try
				{
					GameRequestContent content = objectToContent( args[0] );				
					show = fc.controller().gameRequest().show( content );
				}
				catch (Exception e)
				{
					// Conversion or show failures end up here, and show stays false.
					Errors.handleException( e );
				}
			}
			
			// This is reached whether or not show ran. If this call or the context cast throws,
			// the outer catch leaves result null instead of a Boolean.
			result = FREObject.newObject( show );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
