/*
 * Tests the Facebook share extension's share and game request dialogs. Each test sets a fresh
 * activity on the AIR wrapper and creates a context. FacebookStandIn decides whether a dialog
 * class can show a content class and keeps the content of every show. The tests build AIR argument
 * objects, call functions by name and check the content built. They then finish the dialog by
 * delivering an activity result through the wrapper and read the status event the context raised.
 */
package com.elsarix.extension.facebook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareExtensionTest
{
	private Activity activity;
	private AndroidActivityWrapper aaw;
	private FREContext ctx;

	@Before
	public void setUp ()
	{
		activity = Robolectric.buildActivity (Activity.class).setup().get();
		aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		aaw.setActivity (activity);
		ctx = new ShareExtension().createContext ("");
	}

	@After
	public void tearDown ()
	{
		ctx.dispose();
		// FacebookStandIn keeps its canShow settings and its list of shown content between calls,
		// so both are reset after every test.
		FacebookStandIn.reset();
		FREHost.reset();
	}

	private FREObject call (String name, FREObject... args)
	{
		return ctx.getFunctions().get (name).call (ctx, args);
	}

	private static FREObject object (Object... pairs) throws Exception
	{
		Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();
		// Arguments come in key, value pairs. A value that is not an FREObject must be a String,
		// and an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2)
		{
			properties.put ((String) pairs[i], pairs[i + 1] instanceof FREObject ? (FREObject) pairs[i + 1] : FREObject.newObject ((String) pairs[i + 1]));
		}
		return FREHost.newObject (properties);
	}

	private static FREObject strings (String... values) throws Exception
	{
		FREObject[] items = new FREObject[values.length];
		for (int i = 0; i < values.length; i++)
		{
			items[i] = FREObject.newObject (values[i]);
		}
		return FREHost.newArray (items);
	}

	private Object lastShown ()
	{
		// Throws when nothing has been shown yet.
		List<Object> shown = FacebookStandIn.shown();
		return shown.get (shown.size() - 1);
	}

	/** Plays the dialog's activity finishing: the result goes back through AIR's wrapper. */
	private String[] finishDialog (int resultCode, Intent data)
	{
		// Takes the request code the dialog started its activity with, so the result is delivered
		// under a code the context is waiting for. getNextStartedActivityForResult also removes
		// that entry from the shadow's queue, so each call answers one show.
		int requestCode = shadowOf (activity).getNextStartedActivityForResult().requestCode;
		aaw.deliverActivityResult (requestCode, resultCode, data);
		List<String[]> events = FREHost.statusEvents (ctx);
		// Returns the newest status event as its code and JSON payload.
		return events.get (events.size() - 1);
	}

	@Test
	public void supportVersionAndImplementation () throws Exception
	{
		assertTrue (call ("isSupported").getAsBool());
		assertEquals ("1.0", call ("version").getAsString());
		assertEquals ("Android", call ("implementation").getAsString());
	}

	@Test
	public void shareDialogShowsLinksAndReportsTheResult () throws Exception
	{
		FREObject link = object ("contentType", "link_content", "contentUrl", "https://e.x/a", "quote", "q", "hashtag", "#t");
		// canShow is false by default, so both calls fail and no content is passed on.
		assertFalse (call ("shareDialog_canShow", FREObject.newObject ("link_content")).getAsBool());
		assertFalse (call ("shareDialog_show", link).getAsBool());
		assertTrue (FacebookStandIn.shown().isEmpty());

		FacebookStandIn.setCanShow (ShareDialog.class, ShareLinkContent.class, true);
		assertTrue (call ("shareDialog_canShow", FREObject.newObject ("link_content")).getAsBool());
		// canShow is granted per pair of dialog class and content class: only link content is
		// enabled here, and an unknown content type answers false.
		assertFalse (call ("shareDialog_canShow", FREObject.newObject ("photo_content")).getAsBool());
		assertFalse (call ("shareDialog_canShow", FREObject.newObject ("foo")).getAsBool());

		assertTrue (call ("shareDialog_show", link).getAsBool());
		ShareLinkContent content = (ShareLinkContent) lastShown();
		assertEquals ("https://e.x/a", content.getContentUrl().toString());
		assertEquals ("q", content.getQuote());
		assertEquals ("#t", content.getShareHashtag().getHashtag());
		// A postId extra in a RESULT_OK intent means completion and is echoed back as JSON.
		String[] complete = finishDialog (Activity.RESULT_OK, new Intent().putExtra ("postId", "p1"));
		assertEquals ("facebook_share_dialog_complete", complete[0]);
		assertEquals ("{\"postId\":\"p1\"}", complete[1]);

		call ("shareDialog_show", link);
		String[] cancel = finishDialog (Activity.RESULT_CANCELED, null);
		assertEquals ("facebook_share_dialog_cancel", cancel[0]);
		// Cancellation carries an empty payload, not an empty JSON object.
		assertEquals ("", cancel[1]);

		call ("shareDialog_show", link);
		// An error extra wins over RESULT_OK, giving errorCode -1 with the extra as the message.
		String[] error = finishDialog (Activity.RESULT_OK, new Intent().putExtra ("error", "boom"));
		assertEquals ("facebook_share_dialog_error", error[0]);
		assertEquals ("{\"errorCode\":-1,\"errorMessage\":\"boom\"}", error[1]);

		assertFalse (call ("shareDialog_show", object ("contentType", "foo")).getAsBool());
		// Three link shows succeeded; the unknown content type added nothing.
		assertEquals (3, FacebookStandIn.shown().size());
	}

	@Test
	public void shareDialogBuildsPhotoVideoAndMediaContent () throws Exception
	{
		FacebookStandIn.setCanShow (ShareDialog.class, SharePhotoContent.class, true);
		FacebookStandIn.setCanShow (ShareDialog.class, ShareVideoContent.class, true);
		FacebookStandIn.setCanShow (ShareDialog.class, ShareMediaContent.class, true);

		// The image URLs become one SharePhoto each, in array order.
		assertTrue (call ("shareDialog_show", object ("contentType", "photo_content", "imageUrls", strings ("file:///a.jpg", "file:///b.jpg"))).getAsBool());
		List<SharePhoto> photos = ((SharePhotoContent) lastShown()).getPhotos();
		assertEquals ("file:///b.jpg", photos.get (1).getImageUrl().toString());

		assertTrue (call ("shareDialog_show", object ("contentType", "video_content", "videoUrl", "file:///v.mp4")).getAsBool());
		assertEquals ("file:///v.mp4", ((ShareVideoContent) lastShown()).getVideo().getLocalUrl().toString());

		assertTrue (call ("shareDialog_show", object ("contentType", "media_content",
				"imageUrls", strings ("file:///a.jpg"), "videoUrls", strings ("file:///v.mp4"))).getAsBool());
		// Media content lists the photos first and then the videos.
		ShareMediaContent media = (ShareMediaContent) lastShown();
		assertTrue (media.getMedia().get (0) instanceof SharePhoto);
		assertTrue (media.getMedia().get (1) instanceof ShareVideo);

		// Photo content without images cannot be built.
		assertFalse (call ("shareDialog_show", object ("contentType", "photo_content")).getAsBool());
		// Three shows were built; the photo content without images added none.
		assertEquals (3, FacebookStandIn.shown().size());
	}

	@Test
	public void gameRequestDialogSendsAndReportsTheResult () throws Exception
	{
		// actionType and filters are passed as names; the assertions below show ActionTypeSend
		// maps to SEND and FilterTypeAppUsers maps to APP_USERS.
		FREObject request = object ("message", "hi", "recipients", strings ("u1", "u2"), "actionType", "ActionTypeSend", "filters", "FilterTypeAppUsers");
		assertFalse (call ("gameRequestDialog_canShow").getAsBool());
		assertFalse (call ("gameRequestDialog_show", request).getAsBool());

		FacebookStandIn.setCanShow (GameRequestDialog.class, GameRequestContent.class, true);
		assertTrue (call ("gameRequestDialog_canShow").getAsBool());
		assertTrue (call ("gameRequestDialog_show", request).getAsBool());
		GameRequestContent content = (GameRequestContent) lastShown();
		assertEquals ("hi", content.getMessage());
		assertEquals (Arrays.asList ("u1", "u2"), content.getRecipients());
		assertEquals (GameRequestContent.ActionType.SEND, content.getActionType());
		assertEquals (GameRequestContent.Filters.APP_USERS, content.getFilters());

		String[] complete = finishDialog (Activity.RESULT_OK,
				new Intent().putExtra ("requestId", "r1").putStringArrayListExtra ("recipients", new ArrayList<String> (Arrays.asList ("u1"))));
		assertEquals ("facebook_gamerequest_dialog_complete", complete[0]);
		// The payload keeps requestId before recipients, and the recipients come from the
		// string-list extra.
		assertEquals ("{\"requestId\":\"r1\",\"recipients\":[\"u1\"]}", complete[1]);

		call ("gameRequestDialog_show", request);
		// A cancelled game request reports an empty JSON object, unlike the share dialog's empty
		// string.
		assertEquals ("{}", finishDialog (Activity.RESULT_CANCELED, null)[1]);
		call ("gameRequestDialog_show", request);
		assertEquals ("facebook_gamerequest_dialog_error", finishDialog (Activity.RESULT_OK, new Intent().putExtra ("error", "x"))[0]);
	}

	@Test
	public void facebookApiGameRequestStaysBehindTheDeveloperKey () throws Exception
	{
		FacebookStandIn.setCanShow (GameRequestDialog.class, GameRequestContent.class, true);
		FREContext api = new FacebookAPIExtension().createContext ("");
		try
		{
			// Even with the game request dialog allowed to show, the FacebookAPIExtension
			// context's gameRequest_show answers false and shows nothing.
			assertFalse (api.getFunctions().get ("gameRequest_show").call (api,
					new FREObject[] { object ("message", "hi", "recipients", strings ("u1")) }).getAsBool());
			assertTrue (FacebookStandIn.shown().isEmpty());
		}
		finally
		{
			// Disposed in finally because this second context is not the one tearDown disposes.
			api.dispose();
		}
	}
}
