/*
 * Contract for preloading ads per ad unit id: start from a config, query availability, destroy.
 */
package com.elsarix.extension.adverts.controller.preload;

public interface AdPreloader
{


    boolean start( PreloadConfig config );

    boolean isAdAvailable( final String adUnitId );

    int getNumAdsAvailable( final String adUnitId );

    boolean destroy( final String adUnitId );

    void destroyAll();


}
