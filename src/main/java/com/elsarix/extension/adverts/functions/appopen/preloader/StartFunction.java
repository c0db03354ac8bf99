/*
 * FRE entry point that parses the first argument as a JSON PreloadConfig and returns the app open
 * preloader's start result as a boolean FREObject.
 */
package com.elsarix.extension.adverts.functions.appopen.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;
import com.elsarix.extension.adverts.utils.Errors;

public class StartFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AdvertsContext c = (AdvertsContext) context;

			// fromJSONString handles its own parse errors, so a malformed string still reaches
			// start with adUnitId null and bufferSize -1.
			PreloadConfig config = PreloadConfig.fromJSONString( args[0].getAsString() );

			result = FREObject.newObject( c.controller().platform().appOpenAdPreloader().start( config ) );
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		return result;
	}


}
