/*
 * Hands caught exceptions to LogUtil.handleError with the Crashlytics ID and the context stored by
 * createContext, which is null after dispose.
 */
package com.elsarix.extension.firebase.crashlytics.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.crashlytics.Crashlytics;

public class Errors
{

	public static void handleException( Exception e )
	{
		LogUtil.handleError( Crashlytics.ID, Crashlytics.context, e );
	}

}
