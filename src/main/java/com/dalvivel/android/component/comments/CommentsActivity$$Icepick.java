/*
 * Saves the comment screen's target fields into a state Bundle and restores them from it, each
 * keyed by its field name. The group id goes through a parcel bundler, and the other fields use
 * the helper's typed int and string calls. Restore sets this class's fields before handing on to
 * the parent injector, while save lets the parent write first.
 */
package com.dalvivel.android.component.comments;

import android.os.Bundle;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity$$Icepick;
import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CommentsActivity$$Icepick<T extends CommentsActivity>
        extends BaseToolbarFragmentActivity$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper(
            "com.dalvivel.android.component.comments.CommentsActivity$$Icepick.", BUNDLERS);

    static {
        // mGroupId is a plain int, yet it is registered here, so it is written and read through
        // ParcelBundler rather than putInt and getInt.
        BUNDLERS.put("mGroupId", new ParcelBundler());
    }

    @Override
    public void restore(final T target, final Bundle state) {
        // With no saved bundle nothing is touched, including the parent's fields, and the fields
        // keep whatever they already hold.
        if (state == null) {
            return;
        }

        target.mGroupId = H.getWithBundler(state, "mGroupId");
        target.mNoteId = H.getInt(state, "mNoteId");
        target.mFileId = H.getInt(state, "mFileId");
        target.mTaskId = H.getInt(state, "mTaskId");
        target.mNoteName = H.getString(state, "mNoteName");
        target.mEventId = H.getInt(state, "mEventId");
        target.mEventName = H.getString(state, "mEventName");

        // The parent injector restores its own fields after this class's fields are set.
        super.restore(target, state);
    }

    @Override
    public void save(final T target, final Bundle state) {
        // Save runs in the reverse order of restore: the parent writes first, then this class's
        // fields.
        super.save(target, state);
        H.putWithBundler(state, "mGroupId", target.mGroupId);
        H.putInt(state, "mNoteId", target.mNoteId);
        H.putInt(state, "mFileId", target.mFileId);
        H.putInt(state, "mTaskId", target.mTaskId);
        H.putString(state, "mNoteName", target.mNoteName);
        H.putInt(state, "mEventId", target.mEventId);
        H.putString(state, "mEventName", target.mEventName);
    }
}
