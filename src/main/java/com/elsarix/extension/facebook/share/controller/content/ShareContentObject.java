/*
 * Holds the share fields read from ActionScript and builds the Facebook SDK ShareContent that
 * matches contentType. toShareContent picks a builder per type and adds that type's media through
 * the photo and video helpers. It then applies the common contentUrl and hashtag. Every URL is
 * parsed with Uri.parse.
 */
package com.elsarix.extension.facebook.share.controller.content;

import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.util.List;

/**
 * What ActionScript asks the share dialog to show.
 */
public class ShareContentObject
{
	public String		contentType;
	public String		contentUrl;
	public String		quote;
	public String		hashtag;
	public List<String>	imageUrls;
	public String		videoUrl;
	public List<String>	videoUrls;


	/**
	 * The SDK content for contentType; null for an unknown type or content that cannot be built.
	 */
	public ShareContent toShareContent ()
	{
		try
		{
			ShareContent.Builder builder;
			if ("link_content".equals (contentType))
			{
				// Link content takes only the quote here; its link comes from contentUrl below.
				builder = new ShareLinkContent.Builder().setQuote (quote);
			}
			else if ("photo_content".equals (contentType))
			{
				SharePhotoContent.Builder photos = new SharePhotoContent.Builder();
				// imageUrls must be set for photo and media content; a null list throws inside the
				// try, and the method returns null.
				for (String url : imageUrls)
				{
					photos.addPhoto (photo (url));
				}
				builder = photos;
			}
			else if ("video_content".equals (contentType))
			{
				builder = new ShareVideoContent.Builder().setVideo (video (videoUrl));
			}
			else if ("media_content".equals (contentType))
			{
				ShareMediaContent.Builder media = new ShareMediaContent.Builder();
				for (String url : imageUrls)
				{
					media.addMedium (photo (url));
				}
				// Media content adds all images first, then all videos, each in list order; both
				// lists must be set.
				for (String url : videoUrls)
				{
					media.addMedium (video (url));
				}
				builder = media;
			}
			else
			{
				return null;
			}

			if (contentUrl != null)
			{
				builder.setContentUrl (Uri.parse (contentUrl));
			}
			if (hashtag != null)
			{
				builder.setShareHashtag (new ShareHashtag.Builder().setHashtag (hashtag).build());
			}
			return builder.build();
		}
		catch (Exception e)
		{
			// Any builder or parse failure ends as null rather than an exception, so callers see
			// it the same way as an unknown type.
			return null;
		}
	}


	private static SharePhoto photo (String url)
	{
		return new SharePhoto.Builder().setImageUrl (Uri.parse (url)).build();
	}


	private static ShareVideo video (String url)
	{
		// Videos are given as a local URL, not a remote one.
		return new ShareVideo.Builder().setLocalUrl (Uri.parse (url)).build();
	}
}
