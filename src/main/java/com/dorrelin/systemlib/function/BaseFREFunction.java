package com.dorrelin.systemlib.function;

import com.adobe.fre.FREFunction;

/**
 * Common base of the library's functions; each one implements call itself.
 */
public abstract class BaseFREFunction implements FREFunction {
}
