// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

import java.util.Map;

/**
 * One ActionScript value: an int, a Number (double), a Boolean, a String (possibly null), or a
 * plain object (name to value map). FREArray and FREBitmapData extend it.
 */
public class FREObject
{
	final Object value;

	FREObject( Object value )
	{
		this.value = value;
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if ( value instanceof Integer )
		{
			return (Integer) value;
		}
		// A Number holding a whole value in int range reads as an int, as in AIR.
		if ( value instanceof Double && (Double) value == ((Double) value).intValue() )
		{
			return ((Double) value).intValue();
		}
		throw new FRETypeMismatchException( "not an int: " + this );
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if ( value instanceof Integer || value instanceof Double )
		{
			return ((Number) value).doubleValue();
		}
		throw new FRETypeMismatchException( "not a Number: " + this );
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if ( value instanceof Boolean )
		{
			return (Boolean) value;
		}
		throw new FRETypeMismatchException( "not a Boolean: " + this );
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if ( value == null || value instanceof String )
		{
			return (String) value;
		}
		throw new FRETypeMismatchException( "not a String: " + this );
	}

	/** The stored value object itself, or null (AS3 undefined) for an absent name. */
	@SuppressWarnings("unchecked")
	public FREObject getProperty( String name ) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return (value instanceof Map) ? ((Map<String, FREObject>) value).get( name ) : null;
	}

	@Override
	public String toString()
	{
		return String.valueOf( value );
	}
}
