/*
 * Carries the access_token value from a token response, read through its single getter.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

public class AppAuthAccessToken {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
