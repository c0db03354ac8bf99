// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
	public FRETypeMismatchException() {}

	public FRETypeMismatchException( String message )
	{
		super( message );
	}
}
