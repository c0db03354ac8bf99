/*
 * Creates an AdvertsContext for any context type and keeps the latest one in Adverts.context; a
 * second createContext replaces the first there, and dispose clears it.
 */
package com.elsarix.extension.adverts;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdvertsExtension implements FREExtension
{

    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext( String contextType )
    {
        // The context is kept in Adverts.context, where Errors reports to it.
        AdvertsContext context = new AdvertsContext();
        Adverts.context = context;
        return context;
    }

    @Override
    public void dispose()
    {
        Adverts.context = null;
    }

}
