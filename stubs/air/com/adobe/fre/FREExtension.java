// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
