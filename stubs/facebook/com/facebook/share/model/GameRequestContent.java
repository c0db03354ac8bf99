// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {

    public enum ActionType { SEND, ASKFOR, TURN }

    public enum Filters { APP_USERS, APP_NON_USERS }

    private final String message;
    private final List<String> recipients;
    /**
     * The builder stores data, title and objectId, but unlike the SDK's class there are no
     * getters, so nothing can read them back.
     */
    private final String data;
    private final String title;
    private final ActionType actionType;
    private final Filters filters;
    private final String objectId;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
        data = builder.data;
        title = builder.title;
        actionType = builder.actionType;
        filters = builder.filters;
        objectId = builder.objectId;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Filters getFilters() {
        return filters;
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;
        private String data;
        private String title;
        private ActionType actionType;
        private Filters filters;
        private String objectId;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
