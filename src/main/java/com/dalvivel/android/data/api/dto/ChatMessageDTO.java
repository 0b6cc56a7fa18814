/*
 * A read-only view of one chat message as parsed. It holds ids for the message, its conversation
 * and its delivery, the body text, when it was received and its source, plus a set of property
 * strings.
 */
package com.dalvivel.android.data.api.dto;

import java.util.Date;
import java.util.Set;

public class ChatMessageDTO {
    private String id;
    private String conversation;
    private String deliveryId;
    private String body;
    private Date dateReceived;
    private SourceDTO source;
    /**
     * A Set, so duplicate property strings collapse to one; null when absent.
     */
    private Set<String> properties;

    public Date getDateReceived() {
        return dateReceived;
    }

    public String getId() {
        return id;
    }

    public String getConversation() {
        return conversation;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getBody() {
        return body;
    }

    public SourceDTO getSource() {
        return source;
    }

    public Set<String> getProperties() {
        return properties;
    }
}
