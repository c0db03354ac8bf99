/*
 * The arguments are never read; v returns false for any input, nulls included.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * The extension maker's developer-key (licence) check. No key is issued with this project, so it
 * refuses every key and whatever it guards stays off.
 */
public final class VDK
{

    public static boolean v( Activity activity, String key, int build )
    {
        return false;
    }

}
