/*
 * A generic paged result whose items, more-flag and offset are read from several JSON spellings.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Page<T> {
    /**
     * Gson reads items from the key items, page or notifications; the field stays null if none of
     * them is present.
     */
    @SerializedName(value = "items", alternate = {"page", "notifications"})
    protected List<T> items;
    /**
     * Also accepts the key nextPage; false when both keys are absent.
     */
    @SerializedName(value = "more", alternate = "nextPage")
    protected boolean more;
    protected String offset;

    public List<T> getItems() {
        return items;
    }

    public boolean hasMore() {
        return more;
    }

    public String getOffset() {
        return offset;
    }
}
