/*
 * Forwards an ActionScript log call to LogUtil under the actionscript source, reading level,
 * message and tag from args 0, 1 and 2, and always returns null.
 */
package com.elsarix.extension.core.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.LogUtil;

public class LogFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Missing or wrongly typed arguments throw here, and the empty catch drops the message
		// without logging it.
		try
		{
			int level = args[0].getAsInt();
			String msg = args[1].getAsString();
			String tag = args[2].getAsString();
			
			// Values outside 0 to 5 match no case and keep INFO, so a level of 9 is logged as
			// INFO.
			LogUtil.Level l = LogUtil.Level.INFO;
			switch (level)
			{
				case 0:
					l = LogUtil.Level.NONE;
					break;
				case 1:
					l = LogUtil.Level.ERROR;
					break;
				case 2:
					l = LogUtil.Level.WARNING;
					break;
				case 3:
					l = LogUtil.Level.INFO;
					break;
				case 4:
					l = LogUtil.Level.DEBUG;
					break;
				case 5:
					l = LogUtil.Level.VERBOSE;
					break;
			}

			LogUtil.log(l, "actionscript", tag, "%s", msg);
		}
		catch (Exception e)
		{	
		}
		
		return null;
	}

}
