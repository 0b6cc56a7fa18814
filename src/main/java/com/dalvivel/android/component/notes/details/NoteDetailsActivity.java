/*
 * Shows one note of a group, as HTML text or, for dashboard notes, in a DashboardView, and lets
 * the user open its comments or edit it. onCreate takes the note from wrapped Group and Note
 * extras, or from a data URI that gives either a numeric id plus a group parameter or a note name.
 * It then renders the note it already holds or asks NoteDetailsPresenter to load one. The
 * presenter reports back through setData, showLoading and showError, and setData goes through
 * showNote. Results with request codes 0 and 1 are handed to the presenter as a note to create or
 * to save.
 */
package com.dalvivel.android.component.notes.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.ToolbarActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.notes.edit.EditNoteActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.widget.DashboardView;
import com.dalvivel.android.widget.HtmlTextView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import icepick.State;

import io.reactivex.exceptions.CompositeException;

import java.net.UnknownHostException;

import org.parceler.Parcels;

public class NoteDetailsActivity extends ToolbarActivity
        implements NoteDetailsView {

    public static final String CLASS_NAME =
            "com.dalvivel.android.component.notes.details.NoteDetailsActivity";

    @BindView(R.id.content)
    HtmlTextView mContent;
    @BindView(R.id.dashboard_content)
    DashboardView mDashboardContent;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.fab_edit)
    FloatingActionButton mFabEdit;

    @State(ParcelBundler.class)
    Group mGroup;
    @State
    String mNoteName;
    @State
    int mNoteId;
    @State(ParcelBundler.class)
    Note mNote;
    @State
    boolean mCacheRefreshed;

    /**
     * Both objects are wrapped with Parcels under the extra keys onCreate unwraps, and passing a
     * full note lets onCreate render at once instead of loading first.
     */
    public static void open(Context context, Group group, Note note) {
        Intent intent = new Intent(context, NoteDetailsActivity.class);
        intent.putExtra("extra_group", Parcels.wrap(group));
        intent.putExtra("extra_note", Parcels.wrap(note));
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_note);

        setupBackNavigation();

        // Fetch data from incoming Intent
        Bundle extras = getIntent().getExtras();
        // Extras are read only when there is no saved bundle, and only if both group and note
        // unwrap to non-null; otherwise neither is taken.
        if (extras != null && savedInstanceState == null) {
            Group group = Parcels.unwrap(extras.getParcelable("extra_group"));
            Note note = Parcels.unwrap(extras.getParcelable("extra_note"));

            if (group != null && note != null) {
                mGroup = group;
                mNote = note;
                mNoteId = note.getId();
            }
        }

        // Fetch data from incoming URL
        Uri uri = getIntent().getData();
        // The URI is read after the extras and even with a saved bundle, so it overrides them. A
        // path ending in 42 with group=7 gives mNoteId 42 and a group holding only id 7. A segment
        // such as "intro" fails to parse, so the note is loaded by name in the group from
        // preferences. If the id parses but the group parameter is missing, parseInt(null) also
        // throws NumberFormatException, and the numeric segment is then used as a name.
        if (uri != null) {
            try {
                mNoteId = Integer.parseInt(uri.getLastPathSegment());
                mGroup = new Group.Builder()
                        .id(Integer.parseInt(uri.getQueryParameter("group"))).build();
            } catch (NumberFormatException e) {
                mNoteName = uri.getLastPathSegment();
                mGroup = AppPreferences.getCurrentGroup(this);
            }
        }

        // The listener hides the edit button while the content is scrolled down.
        mContent.setOnScrollListener(new ScrollFabListener(this));

        // Without a note, loadData picks the name or the id. With a note, showNote renders it and
        // may start a refresh, and showContent then makes it visible even when the refresh flag is
        // already set.
        if (mNote == null) {
            loadData(false);
        } else {
            showNote(mNote);
            showContent();
        }
    }

    private void showNote(Note note) {
        // The view event is logged only when no note was held before, so a refreshed copy of the
        // same note is not logged again.
        if (mNote == null) {
            AnalyticsLogger.logNoteEvent(this, note, "view_item");
        }

        mNote = note;
        setTitle(mNote.getFriendlyName());

        // Dashboard notes load their edit content as a URL into the dashboard view, while other
        // notes render their view content as HTML.
        if (mNote.getViewContent() != null) {
            if (mNote.isDashboard()) {
                mDashboardContent.loadUrl(mNote.getEditContent());
            } else {
                mContent.setHtml(mNote.getViewContent());
            }

            // The first render of a note shows it at once and then starts one refresh load.
            // Setting the flag before loadData(true) matters: the refreshed note comes back
            // through setData into this method, finds the flag set and stops, instead of reloading
            // without end.
            if (!mCacheRefreshed) {
                showContent();
                mCacheRefreshed = true;
                loadData(true);
            }
        } else {
            // A note without view content gets a full load with the loading view.
            loadData(false);
        }
    }

    @OnClick(R.id.fab_edit)
    void showEditNoteView() {
        EditNoteActivity.start(this, mNote);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_details;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Picks the most specific key available: the loaded note's id, then a name from a URI,
        // then the bare id.
        if (item.getItemId() == R.id.action_comments) {
            if (mNote != null) {
                CommentsActivity.startForNote(this, mGroup.getId(), mNote.getId());
            } else if (mNoteName != null) {
                CommentsActivity.startForNoteName(this, mGroup.getId(), mNoteName);
            } else {
                CommentsActivity.startForNote(this, mGroup.getId(), mNoteId);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>Tells the View to show Loading view or not</p>
     *
     * @param pullToRefresh true if pull to refresh invoked,
     *                      false otherwise
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        // A refresh leaves the current content on screen, and only a full load swaps it for the
        // loading view.
        if (!pullToRefresh) {
            mContent.setVisibility(View.INVISIBLE);
            mDashboardContent.setVisibility(View.GONE);
            mFabEdit.hide();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>Show content or not depending of if Note is dashboard or not</p>
     */
    @Override
    public void showContent() {
        // Dashboard notes hide the edit button.
        if (mNote.isDashboard()) {
            // Reads mNote, so mNote must already be set; showNote assigns it before calling here.
            mContent.setVisibility(View.GONE);
            mDashboardContent.setVisibility(View.VISIBLE);
            mFabEdit.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mDashboardContent.setVisibility(View.GONE);
            mFabEdit.setVisibility(View.VISIBLE);
            // show() undoes the hide() done by showLoading or by the scroll listener.
            mFabEdit.show();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * <p>Shows an Error message</p>
     *
     * @param e            the Throwable returned form the load data operations.
     * @param pullToRefresh Exception occurred at pull to refresh
     * @see Throwable#getLocalizedMessage()
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Show only the first of several combined errors
        if (e instanceof CompositeException) {
            // An UnknownHostException inside a composite still gets the network message below.
            e = ((CompositeException) e).getExceptions().get(0);
        }

        // The loading view is shown only for full loads, so only a full load hides it here.
        if (!pullToRefresh) {
            mLoadingView.setVisibility(View.GONE);
        }

        // A failed host lookup gets the short network message instead of the exception text.
        if (e instanceof UnknownHostException) {
            Toast.makeText(this, R.string.error_message_network_light, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>Sets the data which will be displayed (e.g. render a list to the screen)</p>
     *
     * @param data to set if it is already loaded;
     */
    @Override
    public void setData(Note data) {
        // Results passed here go through showNote, so the rendering and the single-refresh rule
        // both apply.
        showNote(data);
    }

    /**
     * <p>Starts retrieving the note by name or by id from API along with cache if exists</p>
     *
     * @param pullToRefresh is this request made via swapping
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        // A name takes precedence over the id, even when mNoteId holds a value. pullToRefresh
        // becomes the presenter's fromCache flag: true replaces the cached note and false reads
        // it, loading only on a miss.
        if (mNoteName != null) {
            ((NoteDetailsPresenter) presenter).loadNoteByName(pullToRefresh, mGroup, mNoteName);
        } else {
            ((NoteDetailsPresenter) presenter).loadNoteById(pullToRefresh, mGroup, mNoteId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored, and request codes other than 0 and 1 fall through
        // the switch.
        if (data == null) return;

        switch (requestCode) {
            case 0:
                // Code 0 brings a new note to create in the current group.
                Note createdNote = Parcels.unwrap(data.getParcelableExtra("result_note_data"));
                ((NoteDetailsPresenter) presenter).createNote(mGroup, createdNote);

                // Analytics
                AnalyticsLogger.logNoteEvent(this, createdNote, "create");
                break;
            case 1:
                Note editedNote = Parcels.unwrap(data.getParcelableExtra("result_note_data"));
                // The edited copy gets the shown note's id so the save targets it, which requires
                // mNote to be set.
                editedNote.setId(mNote.getId());
                ((NoteDetailsPresenter) presenter).saveNote(mGroup, editedNote);

                // Analytics
                AnalyticsLogger.logNoteEvent(this, editedNote, "edit");
                break;
        }
    }

    /**
     * <p>Creates the presenter with a DalvivelApiService instance built from
     * the application's Retrofit instance</p>
     */
    @Override
    public MvpPresenter createPresenter() {
        // The cache config becomes the presenter's transformer, and when it is null the presenter
        // skips caching.
        DalvivelApiService apiService = DalvivelApplication.getRetrofit(this)
                .create(DalvivelApiService.class);
        NoteDetailsPresenter presenter = new NoteDetailsPresenter(apiService);
        presenter.setTransformer(DalvivelApplication.getCacheConfig(this));

        return presenter;
    }
}
