/*
 * Screen for writing a new discussion, or editing one passed in the extra_discussion extra; the
 * title says which. The title and HTML details live in the views and are copied into @State fields
 * before state is saved, then written back after recreation. Saving builds a Discussion from the
 * views and returns it in the result intent.
 */
package com.dalvivel.android.component.discussions.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.base.activity.ToolbarCompatActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.widget.RichTextEditView;
import com.rabbitsoft.skillway.R;

import icepick.State;

import org.parceler.Parcels;

/**
 * Activity for editing or creating a discussion.
 */
public class EditDiscussionActivity extends ToolbarCompatActivity {

    /**
     * Starts an activity to create a discussion.
     */
    public static void start(Fragment fragment) {
        // Started with request code 0 through the fragment, so the result is delivered back to
        // that fragment.
        Intent intent = new Intent(fragment.getContext(), EditDiscussionActivity.class);
        fragment.startActivityForResult(intent, 0);
    }

    @State(ParcelBundler.class)
    Discussion mDiscussion;
    @BindView(R.id.title)
    EditText mTitleView;
    @BindView(R.id.details)
    RichTextEditView mDetailsView;

    @State
    String mTitle;
    @State
    String mDetails;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_discussion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unwrapped with Parceler. Without extras, mDiscussion stays null and the screen
            // creates a new discussion, which the title chosen below reflects.
            mDiscussion = Parcels.unwrap(extras.getParcelable("extra_discussion"));
        }

        super.onCreate(savedInstanceState);

        setTitle(mDiscussion == null ? getString(R.string.title_create_discussion) : getString(R.string.title_edit_discussion));

        mDetailsView.setPlaceholder(getString(R.string.hint_discussion_details));

        setupBackNavigation();

        // After recreation the saved fields win over the discussion's own values, so unsaved edits
        // survive. On a fresh edit, the discussion's name and description fill both the fields and
        // the views.
        if (savedInstanceState != null) {
            mTitleView.setText(mTitle);
            mDetailsView.getRichEditor().setHtml(mDetails);
        } else if (mDiscussion != null) {
            mTitle = mDiscussion.getFriendlyName();
            mDetails = mDiscussion.getDescription();
            mTitleView.setText(mTitle);
            mDetailsView.getRichEditor().setHtml(mDetails);
        }
    }

    @Override
    public void onBackPressed() {
        String title = mTitleView.getText().toString();
        // An empty title skips the dialog: a toast is shown and the screen closes with nothing
        // returned, even if details were typed.
        if (title.isEmpty()) {
            // empty title
            Toast.makeText(this, R.string.message_no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // show confirmation dialog
        new MaterialDialog.Builder(EditDiscussionActivity.this)
                .content(R.string.title_dialog_save_discard)
                .positiveText(R.string.action_save)
                .negativeText(R.string.action_discard)
                .onPositive(new SaveDialogListener(EditDiscussionActivity.this))
                .onNegative(new DiscardDialogListener(EditDiscussionActivity.this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_task, menu);
        // The save item goes through SaveMenuItemListener, which checks the title before calling
        // setResultAndFinish.
        menu.findItem(R.id.action_save).setOnMenuItemClickListener(new SaveMenuItemListener(EditDiscussionActivity.this));
        return true;
    }

    /**
     * Package-private so both save listeners can call it. The returned Discussion keeps the edited
     * discussion's id, or 0 for a new one, and takes its name and HTML description straight from
     * the views.
     */
    final void setResultAndFinish() {
        Intent intent = new Intent();
        // send back the edited discussion
        intent.putExtra("result_task_data",
                Parcels.wrap(new Discussion.Builder()
                        .id(mDiscussion != null ? mDiscussion.getId() : 0)
                        .friendlyName(mTitleView.getText().toString())
                        .description(mDetailsView.getRichEditor().getHtml())
                        .build())
        );
        // When this activity is hosted inside a parent activity, the result is set on the parent.
        if (getParent() == null) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            getParent().setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the current view contents into the @State fields before super saves them.
        mTitle = mTitleView.getText().toString();
        mDetails = mDetailsView.getRichEditor().getHtml();
        super.onSaveInstanceState(outState);
    }
}
