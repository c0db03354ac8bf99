// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

import java.util.List;

public class FREArray extends FREObject
{
	FREArray( List<FREObject> items )
	{
		super( items );
	}

	@SuppressWarnings("unchecked")
	private List<FREObject> items()
	{
		return (List<FREObject>) value;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		return items().size();
	}

	/** Null past the end, as an AS3 undefined element. */
	public FREObject getObjectAt( long index ) throws FREInvalidObjectException, FREWrongThreadException
	{
		return (index >= 0 && index < items().size()) ? items().get( (int) index ) : null;
	}
}
