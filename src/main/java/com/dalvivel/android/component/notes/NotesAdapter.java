/*
 * Paged list adapter for notes where each bound row shows the note's name, a relative creation
 * time and an offline marker. Row taps go to the item listener and the actions button goes to
 * optionsListener. Offline ids are read from shared preferences once, when the adapter is built,
 * and kept in offlineNoteIds, which other code adds to. replaceNote swaps in an updated note and
 * redraws only that row.
 */
package com.dalvivel.android.component.notes;

import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.PagingAdapter;
import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.util.AppPreferences;
import com.rabbitsoft.skillway.R;

import java.util.Set;

public final class NotesAdapter extends PagingAdapter<Note> {

  ValueCallback<Note> optionsListener;

  /**
   * Read from the "offline_notes" preference, with an empty string used when the key is absent.
   */
  Set<Integer> offlineNoteIds = AppPreferences.parseIds(
      PreferenceManager.getDefaultSharedPreferences(recyclerView.getContext()).getString("offline_notes", ""));

  public NotesAdapter(RecyclerView r) {
    super(r);
  }

  final void onNoteClick(Note item) {
    this.listener.onItemSelected(item);
  }

  @Override protected final RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
    return new NoteViewHolder(itemView);
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder vh1, int position) {
    // Holders that are not a NoteViewHolder are left untouched here.
    if (vh1 instanceof NoteViewHolder) {
      Note item = this.items.get(position);
      NoteViewHolder vh = (NoteViewHolder) vh1;
      vh.mTitle.setText(item.getFriendlyName());
      vh.mDate.setText(DateUtils.getRelativeTimeSpanString(item.getDateCreated()));
      // Without an item listener the row gets no click handler from this bind.
      if (this.listener != null) {
        vh.mRoot.setOnClickListener(new NoteClickListener(this, item));
      }
      vh.mOfflineIndicator.setVisibility(offlineNoteIds.contains(item.getId()) ? View.VISIBLE : View.GONE);
      vh.mActionsMenu.setOnClickListener(new NoteOptionsClickListener(this, item));
    }
  }

  public final void replaceNote(Note note) {
    // Linear search by id: only the first match is replaced and redrawn, and a note whose id is
    // not in the list is ignored.
    for (int i = 0; i < this.items.size(); i++) {
      if (this.items.get(i).getId() == note.getId()) {
        this.items.set(i, note);
        notifyItemChanged(i);
        return;
      }
    }
  }

  @Override protected final int getItemLayout(int viewType) {
    return R.layout.list_item_note;
  }

  static class NoteViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root) ViewGroup mRoot;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.offline_indicator) View mOfflineIndicator;
    @BindView(R.id.actions_menu) View mActionsMenu;
    NoteViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
