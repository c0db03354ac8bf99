/*
 * Context for the ad extension. It registers eighteen preloader functions, six per format, plus
 * the UMP form. It also acts as the IExtensionContext that the controller, platform and ads use to
 * reach the activity and send events. The controller is built on first use and shared by all
 * functions until dispose drops it, and dispatchEvent hides any failure to send.
 */
package com.elsarix.extension.adverts;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.AdvertsController;
import com.elsarix.extension.adverts.functions.ump.ShowPrivacyOptionsFormFunction;

import java.util.HashMap;
import java.util.Map;

public class AdvertsContext extends FREContext implements IExtensionContext
{

    /**
     * Whether ump_showPrivacyOptionsForm asks UMP for the form; off by default.
     */
    public boolean umpEnabled;

    /**
     * Null until controller() runs, and null again after dispose.
     */
    private AdvertsController _controller = null;

    /**
     * Every call before dispose returns the same controller, so one platform and one set of
     * preloaders serve all functions; after dispose the next call builds new ones.
     */
    public AdvertsController controller()
    {
        if ( _controller == null )
        {
            _controller = new AdvertsController( this );
        }
        return _controller;
    }

    /**
     * Passes type and code straight to the runtime's async dispatch; any exception is dropped, so
     * the event is lost and the caller never learns of it.
     */
    @Override
    public void dispatchEvent( String type, String code )
    {
        try
        {
            dispatchStatusEventAsync( type, code );
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void dispose()
    {
        // Dropping the controller also lets go of its platform, preloaders and kept ads from this
        // context's side.
        _controller = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // The three formats use the same class names, hence the qualified names.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        // Names follow format_preloader_operation, and every getFunctions call creates new
        // function objects.
        functions.put( "appopen_preloader_start", new com.elsarix.extension.adverts.functions.appopen.preloader.StartFunction() );
        functions.put( "appopen_preloader_isAdAvailable", new com.elsarix.extension.adverts.functions.appopen.preloader.IsAdAvailableFunction() );
        functions.put( "appopen_preloader_getNumAdsAvailable", new com.elsarix.extension.adverts.functions.appopen.preloader.GetNumAdsAvailableFunction() );
        functions.put( "appopen_preloader_pollAd", new com.elsarix.extension.adverts.functions.appopen.preloader.PollAdFunction() );
        functions.put( "appopen_preloader_destroy", new com.elsarix.extension.adverts.functions.appopen.preloader.DestroyFunction() );
        functions.put( "appopen_preloader_destroyAll", new com.elsarix.extension.adverts.functions.appopen.preloader.DestroyAllFunction() );

        functions.put( "interstitial_preloader_start", new com.elsarix.extension.adverts.functions.interstitials.preloader.StartFunction() );
        functions.put( "interstitial_preloader_isAdAvailable", new com.elsarix.extension.adverts.functions.interstitials.preloader.IsAdAvailableFunction() );
        functions.put( "interstitial_preloader_getNumAdsAvailable", new com.elsarix.extension.adverts.functions.interstitials.preloader.GetNumAdsAvailableFunction() );
        functions.put( "interstitial_preloader_pollAd", new com.elsarix.extension.adverts.functions.interstitials.preloader.PollAdFunction() );
        functions.put( "interstitial_preloader_destroy", new com.elsarix.extension.adverts.functions.interstitials.preloader.DestroyFunction() );
        functions.put( "interstitial_preloader_destroyAll", new com.elsarix.extension.adverts.functions.interstitials.preloader.DestroyAllFunction() );

        functions.put( "rewarded_preloader_start", new com.elsarix.extension.adverts.functions.rewarded.preloader.StartFunction() );
        functions.put( "rewarded_preloader_isAdAvailable", new com.elsarix.extension.adverts.functions.rewarded.preloader.IsAdAvailableFunction() );
        functions.put( "rewarded_preloader_getNumAdsAvailable", new com.elsarix.extension.adverts.functions.rewarded.preloader.GetNumAdsAvailableFunction() );
        functions.put( "rewarded_preloader_pollAd", new com.elsarix.extension.adverts.functions.rewarded.preloader.PollAdFunction() );
        functions.put( "rewarded_preloader_destroy", new com.elsarix.extension.adverts.functions.rewarded.preloader.DestroyFunction() );
        functions.put( "rewarded_preloader_destroyAll", new com.elsarix.extension.adverts.functions.rewarded.preloader.DestroyAllFunction() );

        // Registered whatever umpEnabled holds; the flag is not read here.
        functions.put( "ump_showPrivacyOptionsForm", new ShowPrivacyOptionsFormFunction() );

        return functions;
    }

}
