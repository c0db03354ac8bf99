/*
 * Reports exceptions of the Share extension to LogUtil.handleError with ShareExtension.ID and its
 * current static context.
 */
package com.elsarix.extension.facebook.share.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.facebook.share.ShareExtension;

public class Errors
{

	public static void handleException( Exception e )
	{
		LogUtil.handleError( ShareExtension.ID, ShareExtension.context, e );
	}

}
