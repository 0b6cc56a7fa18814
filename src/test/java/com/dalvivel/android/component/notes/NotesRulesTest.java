/*
 * Robolectric tests of the rules under the notes list: which note DTOs the visibility filter
 * keeps, how a page consumer moves the fragment's pagination lock and page number and when it
 * empties the notes cache, and that a failed delete leaves the list as it was. The last two tests
 * sign in to the test backend held by the rule, open the Notes tab and wait for its two demo notes
 * before they touch fragment state.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import io.reactivecache2.ProviderGroup;
import io.reactivecache2.ReactiveCache;
import io.reactivex.Single;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the notes list rests on. */
@RunWith(RobolectricTestRunner.class)
public class NotesRulesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a parameterized Page<NoteDTO> type so Gson fills the items as NoteDTO rather than raw
     * maps; the test JSON uses unquoted keys, which Gson's fromJson reads leniently.
     */
    private static Page<NoteDTO> page(String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(Page.class, NoteDTO.class).getType());
    }

    @Test
    public void onlyPagesAreListed() throws Exception {
        // A note is kept when neither flag is set or both are false; id 2 (template) and id 3
        // (dashboard) are dropped, while ids 1 and 4 pass.
        List<NoteDTO> notes = page("{items:[{id:1},{id:2,template:true},{id:3,dashboard:true},{id:4,template:false,dashboard:false}]}").getItems();
        assertTrue(VisibleNoteFilter.VISIBLE_ONLY.test(notes.get(0)));
        assertFalse(VisibleNoteFilter.VISIBLE_ONLY.test(notes.get(1)));
        assertFalse(VisibleNoteFilter.VISIBLE_ONLY.test(notes.get(2)));
        assertTrue(VisibleNoteFilter.VISIBLE_ONLY.test(notes.get(3)));
    }

    @Test
    public void theLastPageStopsPagingAnEmptyPageKeepsThePageNumberAndOnlyAFirstPageRefreshClearsTheCache() {
        TestSupport.signIn(backend, "demo");
        NotesFragment tab = Screens.openTab(R.id.navigation_notes, NotesFragment.TAG);
        await(() -> tab.getData().size() == 2);
        NotesPresenter presenter = (NotesPresenter) tab.getPresenter();
        // After the first load the list is locked against further paging.
        assertTrue(tab.mPaginationLocked);
        // A consumer for page 2 with no cache receives an empty page marked more:true, which
        // unlocks paging again.
        new NotesPageConsumer(presenter, null, false, 2).accept(page("{items:[],more:true}"));
        assertFalse(tab.mPaginationLocked);
        // Appending no rows must not advance the page counter, so it stays at 1.
        tab.appendData(Collections.emptyList());
        assertEquals(1, tab.mPage);

        // Seeds one note under key "1@1" so the count shows whether a consumer cleared the cache.
        ProviderGroup<List<Note>> cache = new ReactiveCache().<List<Note>>providerGroup().withKey("notes");
        Single.just(Collections.singletonList(new Note())).compose(cache.replace("1@1")).blockingGet();
        new NotesPageConsumer(presenter, cache, false, 1).accept(page("{items:[]}"));
        // Neither page 1 with the third argument false nor page 2 with it true touches the cached
        // entry.
        new NotesPageConsumer(presenter, cache, true, 2).accept(page("{items:[]}"));
        assertEquals(1, cached(cache));
        // Page 1 with the third argument true empties the entry, and a page without more:true
        // locks paging again.
        new NotesPageConsumer(presenter, cache, true, 1).accept(page("{items:[]}"));
        assertEquals(0, cached(cache));
        assertTrue(tab.mPaginationLocked);
    }

    /**
     * The loader always fails, so a stored entry yields its size and a missing one falls back to
     * an empty list, giving 0.
     */
    private static int cached(ProviderGroup<List<Note>> cache) {
        return Single.<List<Note>>error(new Exception()).compose(cache.readWithLoader("1@1"))
                .onErrorReturnItem(Collections.emptyList()).blockingGet().size();
    }

    @Test
    public void aFailedDeleteKeepsTheListAndSaysSo() throws Exception {
        TestSupport.signIn(backend, "demo");
        NotesFragment tab = Screens.openTab(R.id.navigation_notes, NotesFragment.TAG);
        await(() -> tab.getData().size() == 2);
        // Stopping the server makes the delete request fail.
        backend.server().shutdown();
        Screens.row(tab.getView().findViewById(R.id.recyclerView), 1).findViewById(R.id.actions_menu).performClick();
        Screens.clickSheetItem(tab.getActivity(), R.string.action_delete_note);
        await(() -> ShadowToast.showedToast(tab.getString(R.string.error_message_network_light)));
        assertEquals(2, tab.getData().size());
    }
}
