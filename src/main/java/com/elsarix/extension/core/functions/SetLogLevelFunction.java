/*
 * Sets the global LogUtil level from one integer argument, using the same 0 to 5 numbering as
 * LogFunction and GetLogLevelFunction.
 */
package com.elsarix.extension.core.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.LogUtil;

public class SetLogLevelFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// A missing or non-integer argument throws before setLogLevel runs, so the level stays as
		// it was.
		try
		{
			int level = args[0].getAsInt();
			// Unlike LogFunction, an unmatched value such as 7 keeps this NONE default instead of
			// INFO.
			LogUtil.Level l = LogUtil.Level.NONE;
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

			LogUtil.setLogLevel(l);
		}
		catch (Exception e)
		{
		}
		return null;
	}

}
