package com.dalvivel.android.data.api.dto;

/**
 * A named user property, stored on the server as a string value.
 */
public class PropertyDto {
    private String name;
    private String value;

    public PropertyDto(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
