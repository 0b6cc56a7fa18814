/*
 * Loads, saves and creates notes for the details screen and passes each resulting stream to
 * subscribeData from BasePresenter. loadNoteById first checks the Realm store; otherwise both load
 * methods fetch from the API, replace missing content with empty strings, and wrap the request in
 * the "note" cache group when a transformer is set. saveNote and createNote don't use the cache.
 */
package com.dalvivel.android.component.notes.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Note;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Completable;
import io.reactivex.Single;

final class NoteDetailsPresenter extends BasePresenter<NoteDetailsView, Note> {
    NoteDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public final void loadNoteById(boolean fromCache, Group group, int noteId) {
        Note note = RealmProvider.getRealm()
                .where(Note.class)
                .equalTo("id", Integer.valueOf(noteId))
                .findFirst();

        if (note != null) {
            // A stored note skips the network and the cache, even on a refresh.
            getView().setData(note);
        } else {
            Single<Note> request = apiService.getGroupNote(group.getId(), noteId)
                    .map(NoteDtoDefaultsById.INSTANCE)
                    .map(Note::new);

            if (transformer != null) {
                ProviderGroup cache = transformer.providerGroup().withKey("note");
                // true replaces the entry keyed by the id, such as 42, with the fresh response;
                // false reads that entry and uses the request only on a miss.
                request = request.compose(fromCache ? cache.replace(Integer.valueOf(noteId))
                        : cache.readWithLoader(Integer.valueOf(noteId)));
            }

            subscribeData(request.toObservable(), fromCache, false);
        }
    }

    public final void loadNoteByName(boolean fromCache, Group group, String noteName) {
        Single<Note> request = apiService.getGroupNote(group.getId(), noteName)
                .map(NoteDtoDefaultsByKey.INSTANCE)
                .map(Note::new);

        if (transformer != null) {
            ProviderGroup cache = transformer.providerGroup().withKey("note");
            // Name keys include the group, as in "intro@7", so the same name in two groups gets
            // separate entries.
            request = request.compose(fromCache ? cache.replace(noteName + "@" + group.getId()) :
                    cache.readWithLoader(noteName + "@" + group.getId()));
        }

        subscribeData(request.toObservable(), fromCache, false);
    }

    public final void saveNote(Group group, Note note) {
        Completable completable = apiService.saveGroupNote(group.getId(), note.getId(), new NoteDTO.Builder()
                .friendlyName(note.getFriendlyName())
                .content(note.getEditContent())
                .editContent(note.getEditContent())
                .build());

        Single<NoteDTO> groupNote = apiService.getGroupNote(group.getId(), note.getId());

        // andThen starts the fetch only after the save completes, so the view receives the
        // server's copy of the saved note.
        subscribeData(completable.andThen(groupNote).map(Note::new).toObservable(), false, false);
    }

    public final void createNote(Group group, Note note) {
        subscribeData(apiService.createGroupNote(group.getId(), new NoteDTO.Builder()
                .friendlyName(note.getFriendlyName())
                .content(note.getEditContent())
                .editContent(note.getEditContent())
                .build())
                .map(Note::new), false, false);
    }
}
