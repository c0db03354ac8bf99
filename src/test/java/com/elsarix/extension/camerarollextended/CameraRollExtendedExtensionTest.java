/*
 * Tests three things in the camera roll extension: media permission handling, the sizes an
 * AssetRequest asks for under each resize method, and the copy of an Android bitmap into AIR
 * bitmap data. Permission checks go through the Robolectric shadow of the activity set on the AIR
 * wrapper. Sizes are computed directly on an AssetRequest. The pixel copy runs under native
 * graphics so that real pixel memory is read and written.
 */
package com.elsarix.extension.camerarollextended;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;
import com.elsarix.extension.camerarollextended.utils.FREImageUtils;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraRollExtendedExtensionTest
{
    private Activity activity;
    private FREContext ctx;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity( Activity.class ).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        ctx = new CameraRollExtendedExtension().createContext( "" );
    }

    @After
    public void tearDown()
    {
        FREHost.reset();
    }

    private boolean call( String name ) throws Exception
    {
        return ctx.getFunctions().get( name ).call( ctx, new FREObject[0] ).getAsBool();
    }

    @Test
    public void accessFollowsTheMediaPermissions() throws Exception
    {
        // With nothing granted, requestAccess answers false and records a single request for both
        // the image and the video permission.
        assertFalse( call( "hasAccess" ) );
        assertFalse( call( "requestAccess" ) );
        ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
        assertArrayEquals( new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO },
                request.requestedPermissions );

        shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.READ_MEDIA_IMAGES );
        // Granting images alone is not enough; access needs both permissions.
        assertFalse( call( "hasAccess" ) );
        shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.READ_MEDIA_VIDEO );
        assertTrue( call( "hasAccess" ) );
        assertTrue( call( "requestAccess" ) );
        // No new request was made.
        assertSame( request, shadowOf( activity ).getLastRequestedPermission() );
    }

    @Test
    public void requestSizesPerResizeMethod()
    {
        String[] methods = { AssetRequest.RESIZE_BEST_FIT, AssetRequest.RESIZE_FILL, AssetRequest.RESIZE_FILL_NO_CROP, AssetRequest.RESIZE_NONE };
        // Traced for a 400 by 200 source into a 100 by 100 box: best fit scales by the smaller
        // ratio, 0.25, to 100 by 50. Fill gives the box itself. Fill without crop scales by the
        // larger ratio, 0.5, to 200 by 100. None keeps 400 by 200. The tall rows swap each width
        // and height.
        Rect[] wide = { new Rect( 0, 0, 100, 50 ), new Rect( 0, 0, 100, 100 ), new Rect( 0, 0, 200, 100 ), new Rect( 0, 0, 400, 200 ) };
        Rect[] tall = { new Rect( 0, 0, 50, 100 ), new Rect( 0, 0, 100, 100 ), new Rect( 0, 0, 100, 200 ), new Rect( 0, 0, 200, 400 ) };
        AssetRequest request = new AssetRequest();
        request.width = 100;
        request.height = 100;
        for ( int i = 0; i < methods.length; i++ )
        {
            request.resizeMethod = methods[i];
            // The method name is the assertion message, so a failure names the resize method that
            // broke.
            assertEquals( methods[i], wide[i], request.getSize( 400, 200, null ) );
            assertEquals( methods[i], tall[i], request.getSize( 200, 400, null ) );
        }
        request.resizeMethod = AssetRequest.RESIZE_FILL;
        request.width = AssetRequest.THUMBNAIL_SIZE;
        request.height = AssetRequest.DISPLAY_SIZE;
        // The named sizes are used as given and not scaled from the 10 by 10 source, giving 100 by
        // 1024.
        assertEquals( new Rect( 0, 0, 100, 1024 ), request.getSize( 10, 10, null ) );
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapIsCopiedIntoBitmapDataInAirOrder() throws Exception
    {
        // 45 rows: copied in strips of 20, 20 and 5. ARGB_8888 memory is R,G,B,A (Bitmap.Config's
        // formula); the host's Skia reads colours in another byte order than a device, so bytes
        // go in and AIR's ARGB words come out.
        ByteBuffer rgba = ByteBuffer.allocate( 2 * 45 * 4 );
        for ( int row = 0; row < 45; row++ )
        {
            for ( int x = 0; x < 2; x++ )
            {
                // Each row's index sits in the red byte, so rows copied in the wrong order or from
                // the wrong strip show up as a wrong red value.
                rgba.put( (byte) row ).put( (byte) 0x22 ).put( (byte) 0x33 ).put( (byte) 0xFF );
            }
        }
        rgba.rewind();
        Bitmap bitmap = Bitmap.createBitmap( 2, 45, Bitmap.Config.ARGB_8888 );
        bitmap.copyPixelsFromBuffer( rgba );
        // A zero-filled 2 by 45 target; its int array holds AIR's ARGB words, which argbPixels
        // reads back.
        FREBitmapData data = FREHost.newBitmapData( 2, 45, new int[2 * 45] );

        assertTrue( FREImageUtils.drawBitmapToBitmapData( bitmap, data ) );
        int[] argb = FREHost.argbPixels( data );
        for ( int row = 0; row < 45; row++ )
        {
            // Checks the second pixel of each row; row 3, for example, must read 0xFF032233.
            assertEquals( 0xFF002233 | (row << 16), argb[row * 2 + 1] );
        }
    }
}
