/*
 * Shows the notes of one group as a paged list and drives the notes presenter. onViewCreated
 * builds the adapter and connects its tap, load-more and options callbacks. loadData restarts at
 * page 1, and loaded lists arrive through setData or appendData. On its first call setData shows
 * whatever came back and immediately requests a forced reload, so the network refreshes the cache
 * once per saved state. The options sheet routes to handleMenuItem, which saves a note for offline
 * use, opens its comments or deletes it.
 */
package com.dalvivel.android.component.notes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.notes.edit.EditNoteActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.util.AnalyticsLogger;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import org.parceler.Parcels;

@FragmentWithArgs
public class NotesFragment extends BaseGroupTabFragment implements NotesView {

  public static final String TAG = NotesFragment.class.getName();

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.add_note) FloatingActionButton mAddNoteFab;

  NotesAdapter adapter;

  /**
   * Filled from the arguments by the builder, carried across instance state and replaced by
   * onGroupChanged.
   */
  @Arg(bundler = GroupBundler.class) @State(ParcelBundler.class) public Group mGroup;

  /**
   * Last page loaded; loadData resets it to 1 and appendData advances it only when a page has
   * items.
   */
  @State int mPage;

  /**
   * Set through setError when a page reports no more items, and while true, load-more requests are
   * skipped.
   */
  @State boolean mPaginationLocked;

  /** Data cache is refreshed from network only once - on first load */
  @State boolean mCacheRefreshed;

  private ProgressDialog progressDialog;

  @Override public final void appendData(List<Note> notes) {
    // An empty page leaves mPage unchanged, so the next load-more asks for the same page number
    // again.
    if (!notes.isEmpty()) {
      mPage++;
      this.adapter.addItems(notes);
    }
  }

  @Override public final void setData(List<Note> notes) {
    this.adapter.setItems(notes);
    this.showEmptyState(notes.isEmpty());
    // Load cache data and update
    if (!mCacheRefreshed) {
      if (!notes.isEmpty()) {
        this.showContent();
      }
      mCacheRefreshed = true;
      this.loadData(true);
    }
  }

  @Override public MvpPresenter createPresenter() {
    return newPresenter();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter = new NotesAdapter(this.mRecyclerView);
    adapter.setListener(new NoteItemClickListener(this));
    // Requests the page after mPage, reading the group id when the callback fires.
    adapter.loadMoreListener = () -> {
      if (!this.mPaginationLocked) {
        ((NotesPresenter) this.presenter).loadNotes(true, this.mGroup.getId(), this.mPage + 1);
      }
    };
    adapter.optionsListener = new NoteOptionsListener(this);

    this.mRecyclerView.setAdapter(this.adapter);
    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Dividers
    this.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.getContext())
        .sizeResId(R.dimen.notes_divider_size).showLastDivider().colorResId(R.color.blue_gray_light).build());
    // Hide add note button if scrolled by items list
    this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolling down hides the add button and scrolling up shows it, and the visibility checks
        // skip calls when it is already in that state.
        if (dy > 0 && mAddNoteFab.getVisibility() == View.VISIBLE) {
          mAddNoteFab.hide();
        } else if (dy < 0 && mAddNoteFab.getVisibility() != View.VISIBLE) {
          mAddNoteFab.show();
        }
      }
    });
  }

  final boolean handleMenuItem(BottomSheetLayout bottomSheet, Note note, MenuItem item) {
    if (bottomSheet.isSheetShowing()) {
      bottomSheet.dismissSheet();
    }
    switch (item.getItemId()) {
      case R.id.action_save_offline:
        // show loading indicator
        showProgress();
        // get full note content
        DalvivelApplication.getRetrofit(getContext())
            .create(DalvivelApiService.class)
            .getGroupNote(note.getGroupId(), note.getId())
            .map((dto) -> {
              // Null contents become empty strings, so the Note built next never receives null for
              // either field.
              if (dto.getViewContent() == null) {
                dto.setViewContent("");
              }
              if (dto.getEditContent() == null) {
                dto.setEditContent("");
              }
              return dto;
            })
            // construct view model
            .map(Note::new)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OfflineSaveSuccess(this), new OfflineSaveError(this));
        break;
      case R.id.action_comments:
        CommentsActivity.startForNote(getContext(), this.mGroup.getId(), note.getId());
        break;
      // Deleting triggers a forced reload on success through DeleteCompleteAction.
      case R.id.action_delete:
        ((NotesPresenter) this.presenter).deleteNote(note);
      default:
        break;
    }
    // Reports the item as handled for every id, including ones no case matches.
    return true;
  }

  /**
   * Inserts the note or overwrites the stored note with the same primary key, and must run inside
   * a Realm transaction, as OfflineSaveSuccess does.
   */
  static final void persistNote(Note note, Realm realm) {
    realm.copyToRealmOrUpdate(note);
  }

  @Override public final void showProgress() {
    // Indeterminate dialog with an empty title, closed by hideProgress.
    this.progressDialog = ProgressDialog.show(getContext(), "",
        getString(R.string.message_loading), true);
  }

  @Override public final void hideProgress() {
    // Does nothing when no dialog is open, so both the success and error paths can call it.
    if (progressDialog != null) {
      progressDialog.cancel();
      this.progressDialog = null;
    }
  }

  @Override protected final void showEmptyState(boolean show) {
    // The empty-state message is set only when showing, and the base class then handles
    // visibility.
    if (show) {
      this.emptyView.setText(R.string.message_notes_empty);
    }
    super.showEmptyState(show);
  }

  @Override protected final int getLayoutId() {
    return R.layout.fragment_notes;
  }

  public NotesPresenter newPresenter() {
    DalvivelApiService service = DalvivelApplication.getRetrofit(getContext())
        .create(DalvivelApiService.class);
    NotesPresenter p = new NotesPresenter(service);
    // The presenter caches through this transformer, and loadNotes skips caching when it is null.
    p.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
    return p;
  }

  @Override public final void loadData(boolean force) {
    // Every full load restarts paging at page 1, dropping the count built up by load-more.
    this.mPage = 1;
    ((NotesPresenter) this.presenter).loadNotes(force, this.mGroup.getId(), this.mPage);
  }

  /**
   * A group switch reloads without force, so cached notes for the new group may be served.
   */
  @Override protected final void onGroupChanged(Group group) {
    this.mGroup = group;
    this.loadData(false);
  }

  @Override public final void setPageLoading(boolean refresh) {
    this.adapter.setLoading(refresh);
  }

  @Override public final void setError(boolean pagesExceeded) {
    // Because every loaded page reports here, a fresh load whose page has more items unlocks
    // pagination again.
    this.mPaginationLocked = pagesExceeded;
  }

  @OnClick(R.id.add_note) void showAddNoteView() {
    Intent i = new Intent(this.getContext(), EditNoteActivity.class);
    // Request code 0 marks an add-note result in onActivityResult.
    startActivityForResult(i, 0);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // close the bottom sheet if it is shown
    BottomSheetLayout layout = (BottomSheetLayout) getActivity().findViewById(R.id.bottom_sheet);
    if (layout != null) {
      layout.dismissSheet();
    }
    // Without result data nothing is saved, though any open sheet has already been closed above.
    if (data == null) return;
    Bundle extras = data.getExtras();
    Note note = Parcels.unwrap(extras.getParcelable("result_note_data"));
    // Only the add-note request, code 0, creates the note on the server and logs a create event.
    if (requestCode == 0) {
      ((NotesPresenter) this.presenter).saveNote(this.mGroup, note);
      AnalyticsLogger.logNoteEvent(this.getContext(), note, "create");
    }
  }

  @Override public final List<Note> getData() {
    return this.adapter.getItems();
  }
}
