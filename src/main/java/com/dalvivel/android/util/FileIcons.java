/*
 * Turns a content type into the drawable id of a file-list icon. It tries fixed checks in order
 * and falls back to a generic icon.
 */
package com.dalvivel.android.util;

import com.rabbitsoft.skillway.R;

/**
 * Picks a file's list icon from its content type: folder, link, or the MIME family.
 */
public final class FileIcons {

    private FileIcons() {
    }

    public static Integer iconFor(String contentType) {
        // Null becomes the empty string. That matches no check, so it gets the generic icon.
        String type = contentType == null ? "" : contentType;
        if (type.equals("@folder")) return R.drawable.ic_file_folder;
        if (type.startsWith("glink")) return R.drawable.ic_file_link;
        if (type.startsWith("image/")) return R.drawable.ic_file_image;
        if (type.startsWith("video/")) return R.drawable.ic_file_video;
        if (type.startsWith("audio/")) return R.drawable.ic_file_audio;
        if (type.equals("application/pdf")) return R.drawable.ic_file_pdf;
        if (type.startsWith("text/")) return R.drawable.ic_file_text;
        // Any type containing one of these words matches, for example
        // "application/x-7z-compressed". Earlier checks win, so "text/zip" still gets the text
        // icon.
        if (type.matches(".*(zip|rar|tar|7z).*")) return R.drawable.ic_file_archive;
        return R.drawable.ic_file_other;
    }
}
