/*
 * Loads, creates and deletes group notes through the API service and reports results to the
 * attached notes view. loadNotes fetches one page, drops template and dashboard notes and maps the
 * rest to Note. When a cache transformer is set, each page is stored under a key built from the
 * page and group. saveNote reloads page 1 through ReloadOnFinally, and deleteNote makes the view
 * reload through DeleteCompleteAction.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Note;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NotesPresenter extends BasePresenter<NotesView, List<Note>> {

  public NotesPresenter(DalvivelApiService service) {
    super(service);
  }

  /**
   * Loads available notes for requested page.
   *
   * @param force whether to force reload even
   * if data is already loaded successfully
   */
  public void loadNotes(boolean force, int groupId, int page) {
    // Without a transformer the request goes straight to the network and nothing is cached.
    ProviderGroup cache = this.transformer != null
        ? this.transformer.providerGroup().withKey("notes") : null;
    Single notes = this.apiService.getGroupNotes(groupId, page)
        .doOnNext(new NotesPageConsumer(this, cache, force, page))
        .flatMapIterable(Page::getItems)
        .filter(VisibleNoteFilter.VISIBLE_ONLY)
        .map(Note::new)
        .toList();
    if (cache != null) {
      // Example: a forced load of page 1 for group 7 replaces entry "1@7" with fresh data, while
      // page 2 of group 7 reads "2@7" with this request as its loader.
      if (force && page == 1) {
        notes = notes.compose(cache.replace(page + "@" + groupId));
      } else {
        notes = notes.compose(cache.readWithLoader(page + "@" + groupId));
      }
    }
    this.subscribeData(notes.toObservable(), force, page > 1);
  }

  /**
   * Save note to the server
   *
   * @param group the group containing the note
   * @param note the note to be created
   *
   */
  public final void saveNote(Group group, Note note) {
    if (this.isViewAttached()) {
      this.getView().setPageLoading(false);
    }
    // Both content and editContent take the note's edit content.
    NoteDTO dto = new NoteDTO.Builder()
        .friendlyName(note.getFriendlyName())
        .content(note.getEditContent())
        .editContent(note.getEditContent())
        .build();

    this.apiService.createGroupNote(group.getId(), dto)
        .subscribeOn(this.schedulers.io())
        .observeOn(this.schedulers.ui())
        .doFinally(new ReloadOnFinally(this, group))
        .subscribe(new Observer() {
          @Override public void onSubscribe(Disposable d) {}
          @Override public void onNext(Object value) {}
          @Override public void onError(Throwable e) {
            if (isViewAttached()) {
              getView().showError(e, true);
            }
          }
          @Override public void onComplete() {}
        });
  }

  public final void deleteNote(Note note) {
    // Expects an attached view, since getView is used here without isViewAttached.
    this.getView().showProgress();
    this.apiService.deleteGroupNote(note.getGroupId(), note.getId())
        .subscribeOn(this.schedulers.io())
        .observeOn(this.schedulers.ui())
        .subscribe(new DeleteCompleteAction(this), new DeleteErrorConsumer(this));
  }
}
