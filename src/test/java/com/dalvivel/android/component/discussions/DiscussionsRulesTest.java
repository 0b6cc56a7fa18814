/*
 * Covers the parts the discussion screens rest on. PageItemsMapper turns a Page of DiscussionDTO
 * into Discussion models, and PageResultConsumer locks or unlocks the tab's pagination and clears
 * cached pages. The tests also cover EditDiscussionActivity's save and back handling and how
 * DiscussionReplyDTO formats a reply. Pages are parsed from compact JSON with Gson, and the cache
 * check reads a ReactiveCache provider group by key.
 */
package com.dalvivel.android.component.discussions;

import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dalvivel.android.component.discussions.edit.EditDiscussionActivity;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.data.api.dto.DiscussionDTO;
import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import io.reactivecache2.ProviderGroup;
import io.reactivecache2.ReactiveCache;
import io.reactivex.Observable;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the discussion list and editor rest on. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsRulesTest {

    /** What every discussion of the server carries. */
    private static final String AUTHORED = "author:{},group:{branding:{},account:{branding:{}}}";

    @Rule
    public BackendRule backend = new BackendRule();

    private static Page<DiscussionDTO> page(String json) {
        // Gson's fromJson on a string reads leniently, so the unquoted keys and single quotes of
        // these test pages parse.
        return new Gson().fromJson(json, TypeToken.getParameterized(Page.class, DiscussionDTO.class).getType());
    }

    private static boolean cached(ProviderGroup<List<Discussion>> cache) {
        // The loader always errors, so the read yields a list only when key 1@1 is cached; a miss
        // becomes an empty list, so the result is true only for the one-item list the test stored.
        return Single.<List<Discussion>>error(new Exception()).compose(cache.readWithLoader("1@1")).onErrorReturnItem(Collections.emptyList())
                .blockingGet().size() == 1;
    }

    @Test
    public void aPageGivesItsDiscussionsInOrderWithTheirRepliesCountedAndPagingStopsAfterTheLastPage() throws Exception {
        Page<DiscussionDTO> page = page("{items:[{id:3,replies:2,replier:{name:'Sam'}," + AUTHORED + "},{id:2," + AUTHORED + "}],more:true}");
        // Discussions keep the page's order; a missing replies count reads as "0" and a missing
        // replier as null.
        List<Discussion> discussions = Observable.wrap(PageItemsMapper.INSTANCE.apply(page)).map(Discussion::new).toList().blockingGet();
        assertEquals(3, discussions.get(0).getId());
        assertEquals("2", discussions.get(0).getRepliesCountStr());
        assertEquals("Sam", discussions.get(0).getLastReplier().getName());
        assertEquals("0", discussions.get(1).getRepliesCountStr());
        assertNull(discussions.get(1).getLastReplier());

        TestSupport.signIn(backend, "demo");
        DiscussionsFragment tab = Screens.openTab(R.id.navigation_discussions, DiscussionsFragment.TAG);
        TestSupport.await(() -> tab.getData().size() == 1);
        DiscussionsPresenter presenter = (DiscussionsPresenter) tab.getPresenter();
        // The seeded group fits on one page, so pagination is locked after the first load.
        assertTrue(tab.mPaginationLocked);
        // A page with more set unlocks pagination; a page with no items and no more locks it
        // again.
        new PageResultConsumer(presenter, null, false, 2).accept(page);
        assertFalse(tab.mPaginationLocked);
        // Appending an empty list leaves the page counter at 1.
        tab.appendData(Collections.emptyList());
        assertEquals(1, tab.mPage);
        new PageResultConsumer(presenter, null, false, 2).accept(page("{items:[]}"));
        assertTrue(tab.mPaginationLocked);
    }

    @Test
    public void onlyARefreshOfTheFirstPageClearsTheCachedPages() {
        ProviderGroup<List<Discussion>> cache = new ReactiveCache().<List<Discussion>>providerGroup().withKey("discussions");
        // Fills key 1@1 with a one-item list, standing for a loaded first page.
        Single.just(Collections.singletonList(new Discussion())).compose(cache.replace("1@1")).blockingGet();
        // No API is given, so only view state and the cache are touched here.
        DiscussionsPresenter presenter = new DiscussionsPresenter(null);
        new PageResultConsumer(presenter, cache, false, 1).accept(page("{items:[]}"));
        // Neither a non-refresh first page nor a refresh of page 2 clears the cache.
        new PageResultConsumer(presenter, cache, true, 2).accept(page("{items:[]}"));
        assertTrue(cached(cache));
        new PageResultConsumer(presenter, cache, true, 1).accept(page("{items:[]}"));
        assertFalse(cached(cache));
    }

    @Test
    public void anEmptyTitleIsRefusedOnSaveAndBackLeavesWithoutAResult() {
        EditDiscussionActivity edit = Robolectric.buildActivity(EditDiscussionActivity.class).setup().get();
        Menu menu = ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu();
        // Saving with an empty title sets an error on the title field and keeps the screen open.
        menu.performIdentifierAction(R.id.action_save, 0);
        assertNotNull(((EditText) edit.findViewById(R.id.title)).getError());
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }

    @Test
    public void theTypedLinesOfAReplyAreSentAsParagraphs() {
        // Each typed line becomes a paragraph, with a break between paragraphs: "Yes\nFriday"
        // gives "<p>Yes</p><br /><p>Friday</p>".
        assertEquals("<p>Yes</p><br /><p>Friday</p>", new DiscussionReplyDTO.Builder().reply("Yes\nFriday").build().getReply());
    }
}
