/*
 * Builds a user's picture URL by passing AppPreferences.getMediaUrl both a fixed absolute URL and
 * the relative path users/<id>/picture.
 */
package com.dalvivel.android.data.api;

import com.dalvivel.android.util.AppPreferences;

import java.util.Locale;

public final class UserPictureUrl {

    public static String buildPictureUrl(int userId) {
        return AppPreferences.getMediaUrl(String.format(Locale.ROOT, "https://s3-eu-west-1.amazonaws.com/example-bucket/users/%d/picture", userId), "users/" + userId + "/picture");
    }
}
