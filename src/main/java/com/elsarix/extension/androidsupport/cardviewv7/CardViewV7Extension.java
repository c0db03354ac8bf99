/*
 * Serves as the entry point for the card view native extension: each createContext call builds a
 * new CardViewV7Context and keeps it in the static context field, which dispose clears.
 */
package com.elsarix.extension.androidsupport.cardviewv7;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CardViewV7Extension implements FREExtension
{
	public static String ID = "com.elsarix.CardViewV7";
	public static FREContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new CardViewV7Context();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
