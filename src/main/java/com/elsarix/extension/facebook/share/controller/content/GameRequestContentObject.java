/*
 * Carries the game request fields read from ActionScript and turns them, through the Facebook SDK
 * builder, into a GameRequestContent.
 */
package com.elsarix.extension.facebook.share.controller.content;

import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * What ActionScript asks the game request dialog to send. Only the fields that are set reach the
 * request.
 */
public class GameRequestContentObject
{
	public String		message;
	public List<String>	recipients;
	public String		data;
	public String		title;
	/**
	 * actionType and filters hold the ActionScript names, which toContent maps to SDK enums.
	 */
	public String		actionType;
	public String		filters;
	public String		objectId;


	public GameRequestContent toContent ()
	{
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		// Null fields are skipped, so the builder keeps its own defaults for them.
		if (message != null) builder.setMessage (message);
		if (recipients != null) builder.setRecipients (recipients);
		if (data != null) builder.setData (data);
		if (title != null) builder.setTitle (title);
		if (objectId != null) builder.setObjectId (objectId);

		// The same names as the Facebook API extension's game request; any other is not set.
		if ("ActionTypeSend".equals (actionType)) builder.setActionType (GameRequestContent.ActionType.SEND);
		else if ("ActionTypeAskFor".equals (actionType)) builder.setActionType (GameRequestContent.ActionType.ASKFOR);
		else if ("ActionTypeTurn".equals (actionType)) builder.setActionType (GameRequestContent.ActionType.TURN);

		// Filters follow the same rule: a null or unknown name leaves filters unset, while for
		// example "FilterTypeAppUsers" selects APP_USERS.
		if ("FilterTypeAppUsers".equals (filters)) builder.setFilters (GameRequestContent.Filters.APP_USERS);
		else if ("FilterTypeAppNonUsers".equals (filters)) builder.setFilters (GameRequestContent.Filters.APP_NON_USERS);

		return builder.build();
	}
}
