/*
 * Describes how an asset's image should be sized and oriented, and turns that into target pixel
 * dimensions. width and height hold either pixels or the THUMBNAIL_SIZE and DISPLAY_SIZE markers.
 * getSize resolves these markers against display metrics before applying resizeMethod. equals
 * compares all four settings, so a stored result matches only an identical request.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.Locale;

public class AssetRequest 
{	
	public String 							resizeMethod;			///	See RESIZE_...
	public int 								width;
	public int 								height;
	public boolean 							autoOrient 			= false;
	/**
	 * Negative markers that getSize resolves; real sizes are positive pixel counts.
	 */
	public static final int 				THUMBNAIL_SIZE 		= -1;
	public static final int 				DISPLAY_SIZE 		= -2;
	
	public static final String 				RESIZE_NONE 		= "resizeNone";			/// no resizing, original size
	public static final String 				RESIZE_BEST_FIT 	= "resizeBestFit";		/// scale down to best fit, with margins to maintain aspect ratio
	public static final String 				RESIZE_FILL 		= "resizeFill";			/// scale down to best fit, resizing if necessary to fill entire size, cropping some parts
	public static final String 				RESIZE_FILL_NO_CROP	= "resizeFillNoCrop";
	
	
	// Operations
	
	@Override
	public String toString()
	{
		return String.format( Locale.UK, "%b %s (%dx%d)", autoOrient, resizeMethod, width, height );
	}
	
	
	// Helper functions
	
	public boolean equals( AssetRequest r )
	{
		// This overloads Object.equals instead of overriding it, so collection methods that call
		// equals(Object) still compare by identity; resizeMethod must be non-null.
		return 
				( width == r.width ) && 
				( height == r.height ) && 
				( resizeMethod.equals( r.resizeMethod ) ) && 
				( autoOrient == r.autoOrient );
	}
	
	
	
	// Implementation 
	
	public static final String TAG = AssetRequest.class.getSimpleName();
	
	
	
	public Rect getSize( long width, long height, DisplayMetrics displayMetrics )
	{
		int w = this.width;
		int h = this.height;
		if (w == THUMBNAIL_SIZE)
		{
			// Example: density 2.0 gives 200 px; without metrics the size is 100 px.
			w = (displayMetrics != null) ? (int) ((100f * displayMetrics.density) ) : 100; 		/// ~100dp
		}
		if (h == THUMBNAIL_SIZE)
		{
			h = (displayMetrics != null) ? (int) ((100f * displayMetrics.density)) : 100;
		}
		if (w == DISPLAY_SIZE)
		{
			w = (displayMetrics != null) ? displayMetrics.widthPixels : 1024;
		}
		if (h == DISPLAY_SIZE)
		{
			h = (displayMetrics != null) ? displayMetrics.heightPixels : 1024;
		}
		
		
		// A zero source height makes these ratios infinite or NaN instead of throwing.
		float imageRatio 	= (float) width / (float) height;
		float requestRatio	= (float) w / (float) h;
		float rw 			= (float) w / (float) width; 								/// width scale factor
		float rh 			= (float) h / (float) height; 								/// height scale factor
		Logger.d( TAG, "imageRatio=%.2f requestRatio=%.2f widthScale=%.2f heightScale=%.2f", imageRatio, requestRatio, rw, rh );
		
		if (RESIZE_BEST_FIT.equals( resizeMethod ))
		{
			// Example: 4000x3000 into 200x200 gives ratios 1.33 > 1.0, so h = 200 / 1.33 = 150,
			// giving 200x150 inside the box.
			if (imageRatio > requestRatio)
			{
				h = (int) (w / imageRatio);
			}
			else
			{
				w = (int) (h * imageRatio);
			}
		}
		else if (RESIZE_FILL.equals( resizeMethod ))
		{
			/// use the requested size as is
		}
		else if (RESIZE_FILL_NO_CROP.equals( resizeMethod ))
		{
			// The output covers the box while keeping the aspect ratio. 4000x3000 into 200x200
			// takes this branch: the ternary yields rh = 0.067, so w = 266, giving 266x200.
			// 3000x4000 takes the else branch: h = 4000 * 0.067 = 266, giving 200x266.
			if (imageRatio > requestRatio)
			{
				w = (int) ((float) width * ((imageRatio < requestRatio) ? rw : rh ));
			}
			else
			{
				h = (int) ((float) height * rw);
			}
		}
		else 
		{
			// RESIZE_NONE and any unrecognised or null method keep the source size, narrowed from
			// long to int.
			w = (int) width;
			h = (int) height;
		}
		
		return new Rect( 0, 0, w, h);
	}
	
}
