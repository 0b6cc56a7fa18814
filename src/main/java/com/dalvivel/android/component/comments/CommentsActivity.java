/*
 * Hosts the comments fragment for one target, chosen from the intent extras that the static start
 * helpers put in. Each helper adds the group id and one target key. onCreate copies every known
 * extra into fields that are kept in saved state. createFragment then turns the first set field
 * into fragment arguments with the matching target type.
 */
package com.dalvivel.android.component.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.rabbitsoft.skillway.R;

import icepick.State;

@SuppressWarnings("unused")
public class CommentsActivity extends BaseToolbarFragmentActivity {

    public static final String CLASS_NAME = CommentsActivity.class.getName();
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_FILE_ID = "extra_file_id";
    private static final String EXTRA_TASK_ID = "extra_task_id";
    private static final String EXTRA_NOTE_ID = "extra_note_id";
    private static final String EXTRA_NOTE_NAME = "extra_note_name";
    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String EXTRA_EVENT_NAME = "extra_event_name";

    @State(ParcelBundler.class) int mGroupId;
    @State int mFileId;
    @State int mTaskId;
    @State int mNoteId;
    @State String mNoteName;
    @State int mEventId;
    @State String mEventName;

    /**
     * Each start helper sets exactly one target extra besides the group id, so createFragment
     * finds a single candidate.
     */
    public static void startForFile(final Context context, final int groupId, final int fileId) {
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_FILE_ID, fileId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    public static void startForNote(final Context context, final int groupId, final int noteId) {
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_NOTE_ID, noteId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    public static void startForNoteName(final Context context, final int groupId,
                                        final String noteName) {
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_NOTE_NAME, noteName);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    public static void startForEvent(final Context context, final int groupId, final int eventId) {
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    public static void startForEventName(final Context context, final int groupId,
                                         final String eventName) {
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected final Fragment createFragment() {
        final CommentsFragmentBuilder fragmentBuilder;
        // target types: 1 = event, 2 = file, 3 = note, 4 = task
        if (mFileId > 0) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 2)
                    .targetId(mFileId);
        } else if (mNoteId > 0) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 3)
                    .targetId(mNoteId);
        } else if (mTaskId > 0) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 4)
                    .targetId(mTaskId);
        } else if (mNoteName != null) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 3)
                    .targetName(mNoteName);
        } else if (mEventId > 0) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 1)
                    .targetId(mEventId);
        } else if (mEventName != null) {
            fragmentBuilder = new CommentsFragmentBuilder(mGroupId, 1)
                    .targetName(mEventName);
        } else {
            // Reached when the activity starts with no target extra, or with only non-positive ids
            // and null names.
            throw new IllegalStateException("No target data");
        }

        //noinspection ConstantConditions
        return fragmentBuilder.build();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // getExtras is null when the intent carries no extras; the fields then stay as they are.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 and getString with a null default returns null for absent keys, and
            // createFragment treats both as unset.
            mGroupId = extras.getInt(EXTRA_GROUP_ID);

            mFileId = extras.getInt(EXTRA_FILE_ID);
            mTaskId = extras.getInt(EXTRA_TASK_ID);

            mNoteId = extras.getInt(EXTRA_NOTE_ID);
            mNoteName = extras.getString(EXTRA_NOTE_NAME, null);

            mEventId = extras.getInt(EXTRA_EVENT_ID);
            mEventName = extras.getString(EXTRA_EVENT_NAME, null);
        }

        // The fields are filled before super.onCreate, so they already hold the target when the
        // base activity runs.
        super.onCreate(savedInstanceState);

        setTitle(R.string.action_comments);
    }
}
