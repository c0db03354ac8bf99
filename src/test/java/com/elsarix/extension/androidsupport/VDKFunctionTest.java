/*
 * Checks that the vdk function of both the design context and the RecyclerView v7 context answers
 * false: for a string and number pair, and on the recycler also for no arguments. It also checks
 * that each context's v field is still false afterwards.
 */
package com.elsarix.extension.androidsupport;

import static org.junit.Assert.assertFalse;

import com.adobe.fre.FREObject;
import com.elsarix.extension.androidsupport.design.DesignContext;
import com.elsarix.extension.androidsupport.design.DesignExtension;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Context;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDKFunctionTest
{
	@Test
	public void developerKeyIsRefused() throws Exception
	{
		// The same two-element argument array goes to both contexts, so any difference in their
		// answers comes from the contexts, not from the input.
		FREObject[] key = { FREObject.newObject( "anyKey" ), FREObject.newObject( 1 ) };

		DesignContext design = (DesignContext) new DesignExtension().createContext( "" );
		assertFalse( design.getFunctions().get( "vdk" ).call( design, key ).getAsBool() );
		assertFalse( design.v );

		RecyclerViewV7Context recycler = (RecyclerViewV7Context) new RecyclerViewV7Extension().createContext( "" );
		assertFalse( recycler.getFunctions().get( "vdk" ).call( recycler, key ).getAsBool() );
		assertFalse( recycler.getFunctions().get( "vdk" ).call( recycler, new FREObject[0] ).getAsBool() );
		assertFalse( recycler.v );
	}
}
