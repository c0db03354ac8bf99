// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
	public FREInvalidObjectException() {}

	public FREInvalidObjectException( String message )
	{
		super( message );
	}
}
