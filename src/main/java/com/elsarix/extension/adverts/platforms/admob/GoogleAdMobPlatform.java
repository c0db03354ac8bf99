/*
 * Owns one preloader per ad format and the UMP helper, all built at once with the same context.
 * The accessors return the preloaders as AdPreloader for the shared operations. The poll methods
 * use the concrete types instead: they take the next ad for an ad unit, store it in _ads under its
 * id and return that id, which is ActionScript's handle for the ad afterwards.
 */
package com.elsarix.extension.adverts.platforms.admob;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.platforms.admob.appopenads.AdMobAppOpenAd;
import com.elsarix.extension.adverts.platforms.admob.appopenads.GADAppOpenAdPreloader;
import com.elsarix.extension.adverts.platforms.admob.interstitials.GADInterstitialAdPreloader;
import com.elsarix.extension.adverts.platforms.admob.interstitials.GoogleAdMobInterstitialAd;
import com.elsarix.extension.adverts.platforms.admob.rewarded.GADRewardedVideoAdPreloader;
import com.elsarix.extension.adverts.platforms.admob.rewarded.GoogleAdMobRewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdMobPlatform
{

    /**
     * Final and set in the constructor, so each lives as long as the platform.
     */
    private final GADAppOpenAdPreloader         _appOpenAdPreloader;
    private final GADInterstitialAdPreloader    _interstitialAdPreloader;
    private final GADRewardedVideoAdPreloader   _rewardedVideoAdPreloader;
    private final GoogleAdMobUMP                _ump;

    /**
     * Polled ads by their id: the SDK has handed them over, so they are kept alive here.
     */
    private final Map<String, Object>           _ads = new HashMap<String, Object>();

    public GoogleAdMobPlatform( IExtensionContext extContext )
    {
        _appOpenAdPreloader = new GADAppOpenAdPreloader( extContext );
        _interstitialAdPreloader = new GADInterstitialAdPreloader( extContext );
        _rewardedVideoAdPreloader = new GADRewardedVideoAdPreloader( extContext );
        _ump = new GoogleAdMobUMP( extContext );
    }

    /**
     * Typed as AdPreloader, so callers see only the shared operations; pollAppOpenAd uses the
     * concrete field to get the ad object itself.
     */
    public AdPreloader appOpenAdPreloader()
    {
        return _appOpenAdPreloader;
    }

    public AdPreloader interstitialAdPreloader()
    {
        return _interstitialAdPreloader;
    }

    public AdPreloader rewardedVideoAdPreloader()
    {
        return _rewardedVideoAdPreloader;
    }

    public GoogleAdMobUMP ump()
    {
        return _ump;
    }

    /**
     * The id of the ad taken from the buffer, or null when none is available.
     */
    public String pollAppOpenAd( String adUnitId )
    {
        // The preloader gives null when it has no ad for the unit, and then nothing is stored.
        AdMobAppOpenAd ad = _appOpenAdPreloader.pollAd( adUnitId );
        return (ad == null) ? null : keep( ad.getId(), ad );
    }

    public String pollInterstitialAd( String adUnitId )
    {
        GoogleAdMobInterstitialAd ad = _interstitialAdPreloader.pollAd( adUnitId );
        return (ad == null) ? null : keep( ad.getId(), ad );
    }

    public String pollRewardedVideoAd( String adUnitId )
    {
        GoogleAdMobRewardedVideoAd ad = _rewardedVideoAdPreloader.pollAd( adUnitId );
        return (ad == null) ? null : keep( ad.getId(), ad );
    }

    private String keep( String id, Object ad )
    {
        // A second ad with the same id replaces the first in the map.
        _ads.put( id, ad );
        return id;
    }

}
