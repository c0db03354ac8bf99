// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Pixels are 32-bit ARGB words stored little-endian (bytes B,G,R,A), lineStride32 words a row;
 * with invertedY the first stored row is the bottom row of the image.
 */
public class FREBitmapData extends FREObject
{
	final int width;
	final int height;
	final int lineStride32;
	final boolean invertedY;
	final ByteBuffer pixels;

	FREBitmapData( int width, int height, int lineStride32, boolean invertedY )
	{
		super( null );
		this.width = width;
		this.height = height;
		this.lineStride32 = lineStride32;
		this.invertedY = invertedY;
		this.pixels = ByteBuffer.allocate( lineStride32 * 4 * height ).order( ByteOrder.LITTLE_ENDIAN );
	}

	/**
	 * Both are empty. The pixels stay readable and writable without a lock, whereas AIR requires
	 * acquire before the bitmap's size or bits are read.
	 */
	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException
	{
		return width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException
	{
		return height;
	}

	/** A fresh view at position 0 over the bitmap's own storage: writes are kept. */
	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException
	{
		return pixels.duplicate().order( ByteOrder.LITTLE_ENDIAN );
	}

	public int getLineStride32() throws FREInvalidObjectException, FREWrongThreadException
	{
		return lineStride32;
	}

	public boolean isInvertedY() throws FREInvalidObjectException, FREWrongThreadException
	{
		return invertedY;
	}

	/** Word index of image pixel (x, y), y counted from the top. */
	int index( int x, int y )
	{
		return (invertedY ? height - 1 - y : y) * lineStride32 + x;
	}
}
