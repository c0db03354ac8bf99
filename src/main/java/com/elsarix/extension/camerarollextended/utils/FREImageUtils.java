package com.elsarix.extension.camerarollextended.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.adobe.fre.FREBitmapData;

import java.nio.ByteBuffer;

public class FREImageUtils 
{
	public static final String TAG = FREImageUtils.class.getSimpleName();
    
	
	
	//
	//	UTILITIES
	//
	
	/**
	 * Copies the content of the bitmap to the FREBitmapData instance 
	 * @param		bitmap	source bitmap
	 * @param		data	destination bitmap data
	 * 
	 * @return		boolean (true if successful, false otherwise)
	 */
	static public boolean drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData data ) throws Exception
	{
		// Output red takes input blue and output blue takes input red, so this swaps red and blue
		// and keeps green and alpha.
		ColorMatrix colorMatrix = new ColorMatrix(new float[] {
	            	0, 0, 1, 0, 0, 
	            	0, 1, 0, 0, 0,
	            	1, 0, 0, 0, 0,
	            	0, 0, 0, 1, 0 });
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);

    	try
    	{
        	data.acquire();
        	    
        	// The bitmap is copied in strips of at most 20 rows, so the temporary slice never
        	// holds the whole image.
        	final int DST_INCR = 20;
        	
        	
        	Bitmap slice = Bitmap.createBitmap( data.getWidth(), DST_INCR, Bitmap.Config.ARGB_8888);
        	Canvas sliceCanvas = new Canvas(slice);
        	
    		// copyPixelsToBuffer advances this buffer's position, so each strip lands straight
    		// after the previous one.
    		ByteBuffer pixels = data.getBits();
    		
        	int dstHeight = DST_INCR;
        	int dst = 0;
            while( true ) 
        	{	        		
        		// For a 45-row source, strips are 20, 20, then 5 rows. A zero-height source gives
        		// 0 here, createBitmap rejects it, and the method returns false.
        		int srcHeight = Math.min( dstHeight, bitmap.getHeight()-dst );// the last slice may be shorter
        		// The slice is only reallocated when the strip height changes, which is normally
        		// just the last strip.
        		if( srcHeight != slice.getHeight() ) 
        		{
        			slice.recycle();
        			slice = Bitmap.createBitmap( data.getWidth(), srcHeight, Bitmap.Config.ARGB_8888);
            		sliceCanvas = new Canvas(slice);
        		}
        		
        		//copy chunk
        		sliceCanvas.drawBitmap(
        			bitmap, 
        			new Rect(0,dst,bitmap.getWidth(),dst+srcHeight),
    				new Rect(0,0,slice.getWidth(),srcHeight), 
    				paint);
        		
        		//send pixels to display buffer
        		slice.copyPixelsToBuffer( pixels );
        		
        		dst += srcHeight;
        		if( dst >= bitmap.getHeight() ) break;
        	}
    		
    		
    		slice.recycle();
    		return true;
        }
        catch (Exception e)
		{
			Errors.handleException( e );
			return false;
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// This runs on every path, including OutOfMemoryError, so the bitmap data is always
			// released.
			data.release();
		}
	}
	
	
	
	/**
	 * Returns a bitmap copy of the FREObject's contents
	 * 
	 * @param	frebd	the bitmap data to copy
	 * 
	 * @return	Bitmap
	 */
	static public Bitmap getFREObjectAsBitmap( FREBitmapData frebd ) throws Exception
	{
    	// The raw pixels are copied while the data is acquired. The channel swap is applied
    	// afterwards on the Android copy.
    	frebd.acquire();
		Bitmap bmp;
		try
		{
			bmp = Bitmap.createBitmap( frebd.getWidth(), frebd.getHeight(), Bitmap.Config.ARGB_8888 );
			bmp.copyPixelsFromBuffer( frebd.getBits() );
		}
		finally
		{
			frebd.release();
		}
		
		ColorMatrix bmpColorMatrix = new ColorMatrix(new float[] {
            	0, 0, 1, 0, 0, 
            	0, 1, 0, 0, 0,
            	1, 0, 0, 0, 0,
            	0, 0, 0, 1, 0 });
		
	    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(bmpColorMatrix);
	    Canvas canvas = new Canvas( bmp );
	    Paint paint = new Paint();
	    paint.setColorFilter(colorFilter);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	    // This draws the bitmap onto its own canvas through the filter, swapping red and blue in
	    // place; SRC replaces the pixels instead of blending over them.
	    canvas.drawBitmap(bmp, 0, 0, paint);
		
		return bmp;
	}
	
	
	
}
