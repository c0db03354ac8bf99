/*
 * Creates a VideoEncoderContext for each createContext call and remembers only the latest; dispose
 * cancels that context's session.
 */
package com.norvidex.videoencoder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * On-device video encoding for AIR.
 */
public class VideoEncoderExtension implements FREExtension {

    private VideoEncoderContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        context = new VideoEncoderContext();
        return context;
    }

    @Override
    public void dispose() {
        if (context != null) {
            context.cancelSession();
            context = null;
        }
    }
}
