/*
 * Reads banner layout values from the extension: width, height, top offset and left offset as
 * ints, then dpi as a double. It passes them to ExtensionContext.initSize. Numbered debug logs
 * trace each stage, every caught exception is only printed, and the method returns null either
 * way.
 */
package com.midedor.flurry.functions.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.midedor.flurry.Extension;
import com.midedor.flurry.ExtensionContext;

public class InitSizeFunction implements FREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        Log.d(Extension.TAG, "InitSizeFunction");
        // These zeros are never passed on. initSize runs only after all five arguments are read,
        // so a failure on any one of them skips it.
        int width = 0, height = 0, offsetTop = 0, offsetLeft = 0;
        double dpi = 0.0f;

        try
        {
            width = args[0].getAsInt();
            height = args[1].getAsInt();
            offsetTop = args[2].getAsInt();
            offsetLeft = args[3].getAsInt();
            dpi = args[4].getAsDouble();

            Log.d(Extension.TAG, "InitSizeFunction 2");

            ExtensionContext extensionContext = (ExtensionContext) context;

            Log.d(Extension.TAG, "InitSizeFunction 3");

            extensionContext.initSize(width, height, offsetTop, offsetLeft, dpi);

            Log.d(Extension.TAG, "InitSizeFunction 4");
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (FRETypeMismatchException e)
        {
            e.printStackTrace();
        }
        catch (FREInvalidObjectException e)
        {
            e.printStackTrace();
        }
        catch (FREWrongThreadException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
