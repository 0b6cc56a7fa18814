package com.dalvivel.android.component.comments;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Gathers the fragment arguments. The key strings must match the ones that the argument reader
 * uses.
 */
public final class CommentsFragmentBuilder {

    private final Bundle arguments = new Bundle();

    public CommentsFragmentBuilder(final int groupId, final int targetType) {
        arguments.putInt("groupId", groupId);
        arguments.putInt("targetType", targetType);
    }

    /**
     * putInt unboxes the value, so a null id throws NullPointerException.
     */
    public CommentsFragmentBuilder targetId(final Integer targetId) {
        arguments.putInt("targetId", targetId);
        return this;
    }

    public CommentsFragmentBuilder targetName(final String targetName) {
        arguments.putString("targetName", targetName);
        return this;
    }

    /**
     * Every fragment this builder returns gets the same arguments Bundle.
     */
    @NonNull
    public CommentsFragment build() {
        final CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
