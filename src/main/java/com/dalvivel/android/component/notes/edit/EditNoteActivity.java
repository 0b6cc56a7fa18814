/*
 * Lets the user edit a note's title and rich HTML content and returns the edited note to the
 * calling activity. The note arrives wrapped by Parceler in the launch intent. On a fresh start
 * the widgets are filled from that note; after recreation they are filled from the title and HTML
 * that onSaveInstanceState captured into the Icepick fields. Back press asks through a dialog
 * whether to save or discard, and saving (from the dialog or the menu) builds a new note from the
 * current fields, then finishes.
 */
package com.dalvivel.android.component.notes.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.base.activity.ToolbarCompatActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.widget.RichTextEditView;
import com.rabbitsoft.skillway.R;

import icepick.State;

import org.parceler.Parcels;

public class EditNoteActivity extends ToolbarCompatActivity {

    @State(ParcelBundler.class) Note mNote;

    @BindView(R.id.edit_title) EditText mTitleEdit;
    @BindView(R.id.rich_edit) RichTextEditView mRichEdit;

    @State String mContent;
    @State String mTitle;

    /**
     * Starts with request code 1; the edited note comes back in the result intent under
     * "result_note_data".
     */
    public static void start(Activity activity, Note note) {
        Intent intent = new Intent(activity, EditNoteActivity.class);
        intent.putExtra("extra_note", Parcels.wrap(note));
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The note is read from the extras on every creation, including recreation after a
        // configuration change.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mNote = Parcels.unwrap(extras.getParcelable("extra_note"));
        }

        super.onCreate(savedInstanceState);
        setTitle(R.string.title_note);
        setupBackNavigation();

        // After recreation the widgets are refilled from the saved HTML and title rather than from
        // the original note, so unsaved edits survive.
        if (savedInstanceState != null) {
            mRichEdit.getRichEditor().setHtml(mContent);
            mTitleEdit.setText(mTitle);
        } else if (mNote != null) {
            mRichEdit.getRichEditor().setHtml(mNote.getEditContent());
            mTitleEdit.setText(mNote.getFriendlyName());
        }
    }

    @Override
    public void onBackPressed() {
        new MaterialDialog.Builder(this)
            .content(R.string.title_dialog_save_discard)
            .positiveText(R.string.action_save)
            .negativeText(R.string.action_discard)
            .onPositive(new SaveDialogCallback(this))
            .onNegative(new DiscardDialogCallback(this))
            .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveAndFinish();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current title and HTML are copied into the @State fields before super runs, so those
        // fields hold the latest edits when state is written.
        mTitle = mTitleEdit.getText().toString();
        mContent = mRichEdit.getRichEditor().getHtml();

        super.onSaveInstanceState(outState);
    }

    final void saveAndFinish() {
        Intent intent = new Intent();
        mTitle = mTitleEdit.getText().toString();
        mContent = mRichEdit.getRichEditor().getHtml();

        // The id comes from the original note, or 0 when none was passed; the same HTML is used as
        // both edit and view content.
        intent.putExtra("result_note_data", Parcels.wrap(new Note.Builder()
            .id(mNote != null ? mNote.getId() : 0)
            .friendlyName(mTitle)
            .editContent(mContent)
            .viewContent(mContent)
            .build()));

        // When this activity is embedded in a parent, the result goes to the parent; otherwise it
        // goes to this activity.
        if (getParent() == null) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            getParent().setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
    }
}
