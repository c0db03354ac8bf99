/*
 * Contexts implement this beside FREContext, as AdvertsContext does, so FREContext's own
 * getActivity satisfies the second method.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the controllers and LogUtil need of an extension context: its activity and a way to send
 * an event to the ActionScript side.
 */
public interface IExtensionContext
{

    void dispatchEvent( String type, String data );

    Activity getActivity();

}
