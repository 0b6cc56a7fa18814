/*
 * An immutable typing indicator for a chat, read by Builder from a Gson JsonObject. The chat id
 * comes from the "conversation" member, the sender from the nested "source" object, and the typing
 * state from "body".
 */
package com.dalvivel.android.model;

import com.google.gson.JsonObject;

import org.json.JSONException;

public final class ChatTypingMessage {

    private String  chatId;
    private boolean typing;
    private String  sourceName;
    private String  sourceId;

    public final String getChatId() {
        return chatId;
    }

    public final boolean isTyping() {
        return typing;
    }

    public final String getSourceName() {
        return sourceName;
    }

    private ChatTypingMessage(Builder builder) {
        chatId = builder.chatId;
        typing = builder.typing;
        sourceName = builder.sourceName;
        sourceId = builder.sourceId;
    }

    public static final class Builder {

        private String  chatId;
        private boolean typing;
        private String  sourceName;
        private String  sourceId;

        /**
         * Leaves every field unset, so build() gives null ids and typing false.
         */
        public Builder() {
        }

        public Builder(JsonObject json)
                throws JSONException {
            this.chatId = json.get("conversation")
                    .getAsString();
            // The match is exact and case-sensitive: "yes" gives true, while "Yes", "no" or any
            // other text gives false. A missing "body" throws a NullPointerException.
            this.typing = json.get("body")
                    .getAsString()
                    .equals("yes");
            this.sourceName = json.get("source")
                    .getAsJsonObject()
                    .get("name")
                    .getAsString();
            this.sourceId = json.get("source")
                    .getAsJsonObject()
                    .get("id")
                    .toString();
        }

        public final ChatTypingMessage build() {
            return new ChatTypingMessage(this);
        }
    }
}
