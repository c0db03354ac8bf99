// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
