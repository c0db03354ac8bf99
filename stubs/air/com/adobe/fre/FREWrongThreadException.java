// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException() {}

	public FREWrongThreadException( String message )
	{
		super( message );
	}
}
