package com.dalvivel.android.data.api.dto;

/**
 * The user a chat message or a notification comes from.
 */
public class SourceDTO {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
