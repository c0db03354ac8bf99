package com.elsarix.extension.facebookapi.controller.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;

public class ShareContent
{
	public static final String		TAG								= ShareContent.class.getSimpleName();
	
	/**
	 * contentType is compared to these with equals, so matching is exact and case-sensitive.
	 */
	public static final String		TYPE_LINK_CONTENT				= "link_content";
	public static final String		TYPE_PHOTO_CONTENT				= "photo_content";
	public static final String		TYPE_VIDEO_CONTENT				= "video_content";
	public static final String		TYPE_MEDIA_CONTENT				= "media_content";
	public static final String		TYPE_OPENGRAPH_CONTENT			= "openGraph_content";
	
	/* Link content */
	
	public String   				contentType						= "";
	public String					contentDescription				= null;
	public String					contentTitle					= null;
	public String   				imageUrl						= null;
	public String   				quote							= null;
	
	
	/* Photo content */
	
	public List<String>				imageUrls						= null;
	public List<Bitmap>				bitmaps							= null;
	
	
	/* Video content */
	
	public String					videoUrl						= null;
	
	public Bitmap					previewPhoto					= null;
	
	
	/* Media content */
	
	public List<String>				videoUrls						= null;
	
	
	/* Open graph content */
	
	public String 					previewPropertyName				= null;
	
	public ShareOpenGraphActionContent action						= null;
	
	
	/* Common shared elements */
	
	public String					contentUrl						= null;
	public List<String>				peopleIds						= null;
	public String					ref								= null;
	public String					placeId							= null;
	public String					shareHashTag					= null;
	
	
	
	public ShareContent()
	{
		
	}
	

	/**
	 * Each common field is applied only when it is non-null. An exception stops the remaining
	 * fields from being applied, but it is printed and swallowed, so the caller still builds the
	 * content.
	 */
	private void setCommonBuilderContent( com.facebook.share.model.ShareContent.Builder content )
	{
		try
		{
			if (contentUrl != null)
			{
				Logger.d( TAG, "setting %s=%s", "contentUrl", contentUrl );
				content.setContentUrl(Uri.parse(contentUrl));
			}
			
			if (peopleIds!=null) 
			{
				content.setPeopleIds(peopleIds);
			}        
			if (ref!=null)	
			{
				Logger.d( TAG, "setting %s=%s", "ref", ref );
				content.setRef(ref);
			}
			if (placeId!=null)
			{
				Logger.d( TAG, "setting %s=%s", "placeId", placeId );
				content.setPlaceId(placeId);
	        }
	        if (shareHashTag !=null)
	        {
	        	// The hashtag string is wrapped in a ShareHashtag built on the spot.
	        	content.setShareHashtag(new ShareHashtag.Builder().setHashtag(shareHashTag).build());
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * Depends on ShareDialog support even when the result goes to MessageDialog or ShareApi, and
	 * returns null when that support is missing. This is the only builder not wrapped in a try, so
	 * its exceptions reach the caller.
	 */
	private com.facebook.share.model.ShareContent showShareLinkDialog() 
	{
		if (ShareDialog.canShow(ShareLinkContent.class)) 
		{
			ShareLinkContent.Builder content = new ShareLinkContent.Builder();
	        if (contentDescription != null)	content.setContentDescription(contentDescription);
			if (contentTitle != null)		content.setContentTitle(contentTitle);						
	        if (imageUrl != null) 			content.setImageUrl(Uri.parse(imageUrl));
	        if (quote != null) 				content.setQuote(quote);
	        setCommonBuilderContent(content);
	        return content.build();
		}		
		return null;
	}
	
	
	/**
	 * The action, its object and its photos list must all be non-null. Otherwise the resulting
	 * exception is caught and null is returned. Each photo is stored under its own name on the
	 * action.
	 */
	private com.facebook.share.model.ShareContent showShareOpenGraphContent()
	{
		try
		{
			ShareOpenGraphAction.Builder action = new ShareOpenGraphAction.Builder()
	        																.setActionType(this.action.actionType);                                                                         
	        action.putObject(this.action.objectName, this.action.object.toOpenGraphObject());

	        for (SharePhotoContent photo : this.action.photos)
	        {
	        	action.putPhoto(photo.name, photo.toSharePhoto());
	        }
	        
	        ShareOpenGraphContent.Builder content = new ShareOpenGraphContent.Builder()
					.setPreviewPropertyName(previewPropertyName)
					.setAction(action.build());
	        setCommonBuilderContent(content);	        
			return content.build();			
		}
		catch (Exception e)
        {
			e.printStackTrace();
        }	
		return null;
	}
	
	
	
	
	private com.facebook.share.model.ShareContent showSharePhotoDialog()
	{
		try
		{
			com.facebook.share.model.SharePhotoContent.Builder content = new com.facebook.share.model.SharePhotoContent.Builder();
			if (imageUrls != null)
			{
				for (String url : imageUrls)
				{
					//	Absolute paths are treated as local files
					if (url.substring(0, 1).equals("/")) url = "file://" + url;
					content.addPhoto( new SharePhoto.Builder().setImageUrl(Uri.parse(url)).build() );
				}
			}
			if (bitmaps != null)
			{
				for (Bitmap url : bitmaps)
				{				
					content.addPhoto( new SharePhoto.Builder().setBitmap(url).build() );
				}
			}       
	        setCommonBuilderContent(content);
			return content.build();		
		}
		catch (Exception e)
        {
			e.printStackTrace();
        }	
		return null;
	}
	
    
	
	private com.facebook.share.model.ShareContent showShareVideoDialog()
	{
        try
        {
			ShareVideoContent.Builder content			= new ShareVideoContent.Builder();				
			ShareVideo.Builder video					= new ShareVideo.Builder();
			if (videoUrl != null)
			{
				//	Absolute paths are treated as local files
				if (videoUrl.substring(0, 1).equals("/")) videoUrl = "file://" + videoUrl;
				video.setLocalUrl(Uri.parse(videoUrl));					
				content.setVideo(video.build());	
			}        
	        setCommonBuilderContent(content);
			return content.build();			
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        return null;
	}
	
	
	public com.facebook.share.model.ShareContent showShareMediaDialog()
	{
		try
		{
	        ShareMediaContent.Builder content				= new ShareMediaContent.Builder();	        
			if (imageUrls != null)
			{
				for (String url : imageUrls)
				{
					//	Absolute paths are treated as local files
					if (url.substring(0, 1).equals("/")) url = "file://" + url;
					content.addMedium( new SharePhoto.Builder().setImageUrl(Uri.parse(url)).build() );
				}
			}
			if (bitmaps != null)
			{
				for (Bitmap url : bitmaps)
				{				
					content.addMedium( new SharePhoto.Builder().setBitmap(url).build() );
				}
			}   				
			if (videoUrls != null)
			{
				for (String url : videoUrls)
				{
					//	Absolute paths are treated as local files
					if (url.substring(0, 1).equals("/")) url = "file://" + url;
					content.addMedium( new ShareVideo.Builder().setLocalUrl(Uri.parse(url)).build());
				}
			}			
	        setCommonBuilderContent(content);
			return content.build();		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * The first matching type wins. Any other contentType, including the empty default, gives
	 * null.
	 */
	public com.facebook.share.model.ShareContent toShareContent()
	{
		if (TYPE_LINK_CONTENT.equals(contentType))			return showShareLinkDialog();
		if (TYPE_PHOTO_CONTENT.equals(contentType))			return showSharePhotoDialog();
		if (TYPE_VIDEO_CONTENT.equals(contentType))			return showShareVideoDialog();
		if (TYPE_MEDIA_CONTENT.equals(contentType))			return showShareMediaDialog();
		if (TYPE_OPENGRAPH_CONTENT.equals(contentType))		return showShareOpenGraphContent();
		return null;
	}
	
	
	
} // class ShareContent
