/*
 * Packs the comment screen's arguments into a Bundle, attaches it to a new CommentsFragment, and
 * later reads it back into the fragment's fields. The constructor always sets the group id and
 * target type, and the chained setters add a target id or name. injectArguments must use the same
 * key strings that the constructor and setters write.
 */
package com.dalvivel.android.component.comments;

import android.os.Bundle;
import androidx.annotation.NonNull;

public final class CommentsFragmentBuilder {

    private final Bundle arguments = new Bundle();

    /**
     * Target type follows the fragment's numbering: 1 event, 2 file, 3 note, 4 task.
     */
    public CommentsFragmentBuilder(final int groupId, final int targetType) {
        arguments.putInt("groupId", groupId);
        arguments.putInt("targetType", targetType);
    }

    public CommentsFragmentBuilder targetId(final Integer targetId) {
        // putInt unboxes the argument, so targetId must be non-null.
        arguments.putInt("targetId", targetId);
        return this;
    }

    public CommentsFragmentBuilder targetName(final String targetName) {
        arguments.putString("targetName", targetName);
        return this;
    }

    @NonNull
    public CommentsFragment build() {
        final CommentsFragment fragment = new CommentsFragment();
        // Every build shares this one arguments bundle, so later setter calls on the same builder
        // would change a fragment that was already built.
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Throws if the fragment wasn't created through build() or a required argument is missing.
     */
    public static final void injectArguments(final CommentsFragment fragment) {
        final Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        // Optional keys are copied only when present, so a missing targetId leaves mTargetId null
        // rather than 0.
        if (args.containsKey("targetId")) {
            fragment.mTargetId = args.getInt("targetId");
        }
        if (args.containsKey("targetName")) {
            fragment.mTargetName = args.getString("targetName");
        }
        // Required keys are checked after the optional ones are copied, so a missing groupId
        // throws after the target fields were already set.
        if (!args.containsKey("groupId")) {
            throw new IllegalStateException("required argument groupId is not set");
        }
        fragment.mGroupId = args.getInt("groupId");
        if (!args.containsKey("targetType")) {
            throw new IllegalStateException("required argument targetType is not set");
        }
        fragment.mTargetType = args.getInt("targetType");
    }
}
