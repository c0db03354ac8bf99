/*
 * Returns the current LogUtil level as an integer, 0 for NONE through 5 for VERBOSE, matching the
 * numbering that SetLogLevelFunction accepts.
 */
package com.elsarix.extension.core.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.LogUtil;

public class GetLogLevelFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject r = null;
		try
		{
			int level = 0;
			LogUtil.Level l = LogUtil.getLogLevel();
			switch (l)
			{
				case ERROR:
					level = 1;
					break;
				case WARNING:
					level = 2;
					break;
				case INFO:
					level = 3;
					break;
				case DEBUG:
					level = 4;
					break;
				case VERBOSE:
					level = 5;
					break;
				case NONE:
					level = 0;
					break;
			}
			// If reading the level or building the FREObject throws, the empty catch leaves r null
			// and the caller receives null.
			r = FREObject.newObject(level);
		}
		catch (Exception e)
		{
		}
			
		return r;
	}

}
