/*
 * The token response from password authentication, mapping access_token and token_type to fields
 * that only getters expose.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

public class PasswordAuthAccessToken {
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Null if the response omits token_type.
     */
    @SerializedName("token_type")
    private String tokenType;

    public PasswordAuthAccessToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
