/*
 * End-to-end Robolectric tests of the Notes tab, the note details, editor and comments screens,
 * deep links and offline saving, run against a test backend with a signed-in demo account. Each
 * test opens the tab and waits for a known row count, then clicks views and hands each started
 * intent to an activity built with Robolectric. Results from the editor are passed back by hand
 * with receiveResult. The await helper polls until its condition holds, and the checks then read
 * either the views or the backend store.
 */
package com.dalvivel.android.component.notes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.component.notes.edit.EditNoteActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.DeepLinkOpener;
import com.dalvivel.android.widget.HtmlTextView;
import com.dalvivel.android.widget.RichTextEditView;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes screens and their actions, from the Notes tab (or a link), against the test backend. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Style block the details screen puts before every note's HTML; content() asserts it is there
     * and strips it.
     */
    private static final String STYLE = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        TestSupport.signIn(backend, "demo");
    }

    /**
     * Waiting for an exact row count means later row lookups do not race the list load.
     */
    private static NotesFragment openTab(int rows) {
        NotesFragment tab = Screens.openTab(R.id.navigation_notes, NotesFragment.TAG);
        await(() -> tab.getData().size() == rows);
        return tab;
    }

    private static RecyclerView list(NotesFragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Fails fast if the intent opens some other screen, then runs the details activity through
     * create, start and resume.
     */
    private static NoteDetailsActivity details(Intent next) {
        assertEquals(NoteDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NoteDetailsActivity.class, next).setup().get();
    }

    /** The HTML the details screen shows once its loading view is gone, after the image style. */
    private static String content(NoteDetailsActivity screen) throws Exception {
        // Reading before the loading view is gone could capture HTML from before the note has
        // loaded.
        await(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        String html = Screens.html((HtmlTextView) screen.findViewById(R.id.content));
        assertTrue(html, html.startsWith(STYLE));
        return html.substring(STYLE.length());
    }

    /**
     * The link handler starts the screen from the given activity, so that activity's next started
     * intent is the one to build.
     */
    private static NoteDetailsActivity openLink(Activity from, String link) {
        DeepLinkOpener.openLink(from, Uri.parse(link));
        return details(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void theListShowsPagesNewestModifiedFirstWithTheOfflineMarkerAndLoadsMoreAtTheEnd() {
        // Goes straight through the Retrofit API, not the UI, to add 55 notes to group 1;
        // blockingFirst waits for each create before the next.
        DalvivelApiService api = DalvivelApplication.getRetrofit(RuntimeEnvironment.getApplication()).create(DalvivelApiService.class);
        for (int i = 1; i <= 55; i++) {
            api.createGroupNote(1, new NoteDTO.Builder().friendlyName("Note " + i).editContent("").build()).blockingFirst();
        }
        // Marks note id 2 as saved offline before the tab opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("offline_notes", "2").commit();
        // The first page shows 50 rows, and scrolling to the end loads the rest: 55 created notes
        // plus the two demo notes gives 57.
        NotesFragment tab = openTab(50);
        Screens.scrollToEnd(list(tab));
        await(() -> tab.getData().size() == 57);

        // The two demo notes were modified before the created ones, so newest-first order puts
        // them last, at positions 55 and 56.
        View welcome = Screens.row(list(tab), 55), meeting = Screens.row(list(tab), 56);
        assertEquals("Welcome", title(welcome));
        assertEquals("Meeting notes", title(meeting));
        assertEquals(View.GONE, welcome.findViewById(R.id.offline_indicator).getVisibility());
        // Only the note listed in the offline preference shows the marker.
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.offline_indicator).getVisibility());
        // Dashboard pages in the backend never reach the list.
        for (Note note : tab.getData()) assertTrue(!note.isDashboard());
    }

    @Test
    public void creatingANoteAsksOnBackToSaveAndTheListShowsIt() {
        NotesFragment tab = openTab(2);
        tab.getView().findViewById(R.id.add_note).performClick();
        ShadowActivity main = shadowOf(tab.getActivity());
        // The add button starts the editor for a result, which the test builds itself.
        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_title)).setText("Packing list");
        ((RichTextEditView) edit.findViewById(R.id.rich_edit)).getRichEditor().setHtml("<p>Tent</p>");

        // Leaving with unsaved changes opens a dialog; confirming it saves the note and finishes
        // the editor.
        edit.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver activity results, so the editor's result is handed to the
        // main activity by hand.
        main.receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The await helper returns the stored page once the lookup is non-null; the new note gets
        // id 5 in the backend.
        JsonObject stored = await(() -> backend.store().get("pages", 5));
        assertEquals("Packing list", stored.get("friendlyName").getAsString());
        assertEquals("<p>Tent</p>", stored.get("editContent").getAsString());
        // Once the result arrives the list reloads with three rows, and the new note comes first.
        await(() -> tab.getData().size() == 3);
        assertEquals("Packing list", title(Screens.row(list(tab), 0)));
    }

    @Test
    public void aRowOpensTheNoteWithItsHtml() throws Exception {
        NotesFragment tab = openTab(2);
        // A click on the row's root view opens the details screen for that note.
        Screens.row(list(tab), 0).findViewById(R.id.root).performClick();
        NoteDetailsActivity screen = details(shadowOf(tab.getActivity()).getNextStartedActivity());
        assertEquals("<p>Welcome to the <b>Demo Team</b>.</p>", content(screen));
        assertEquals("Welcome", screen.getTitle().toString());
    }

    @Test
    public void aLinkOpensTheNoteByIdOrByName() throws Exception {
        Activity main = openTab(2).getActivity();
        // The same note opens by numeric id with a group query, or by its name alone.
        assertEquals("<p>Agenda: offsite, budget, hiring.</p>", content(openLink(main, "dalvivel://pages/2?group=1")));
        assertEquals("<p>Agenda: offsite, budget, hiring.</p>", content(openLink(main, "dalvivel://pages/meeting-notes")));
    }

    @Test
    public void aNoteOpenedByNameIsEditedFromItsDetailsAndShownAsSaved() throws Exception {
        NoteDetailsActivity screen = openLink(openTab(2).getActivity(), "dalvivel://pages/meeting-notes");
        content(screen);
        // The edit button starts the editor for a result, filled with the note's current HTML.
        screen.findViewById(R.id.fab_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, started.intent).setup().get();
        RichTextEditView rich = edit.findViewById(R.id.rich_edit);
        assertEquals("<p>Agenda: offsite, budget, hiring.</p>", rich.getRichEditor().getHtml());
        rich.getRichEditor().setHtml("<p>Agenda: offsite.</p>");
        // Saving from the menu skips the back-press dialog.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // Waits for the backend to hold the new content, then checks that the details screen
        // reloaded it.
        await(() -> "<p>Agenda: offsite.</p>".equals(backend.store().get("pages", 2).get("editContent").getAsString()));
        assertEquals("<p>Agenda: offsite.</p>", content(screen));
    }

    @Test
    public void commentsOpenFromTheDetailsMenuOrTheRowSheetAndTakeANewComment() throws Exception {
        NotesFragment tab = openTab(2);
        // The row sheet opens comments for the first row, whose note id is 1.
        Screens.row(list(tab), 0).findViewById(R.id.actions_menu).performClick();
        Screens.clickSheetItem(tab.getActivity(), R.string.action_note_comments);
        Intent fromSheet = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), fromSheet.getComponent().getClassName());
        assertEquals(1, fromSheet.getIntExtra("extra_note_id", 0));

        NoteDetailsActivity screen = openLink(tab.getActivity(), "dalvivel://pages/1?group=1");
        content(screen);
        shadowOf(screen).clickMenuItem(R.id.action_comments);
        Intent fromMenu = shadowOf(screen).getNextStartedActivity();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, fromMenu).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The adapter stays null until the comments load, so both conditions are checked; note 1
        // has two comments.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Glad to be here!", ((TextView) Screens.row(list, 0).findViewById(R.id.comment)).getText().toString());
        ((EditText) comments.findViewById(R.id.message)).setText("Thanks!");
        comments.findViewById(R.id.send_message).performClick();
        // The store holds five comments before sending, so the new one is the sixth, attached to
        // target pages/1.
        await(() -> backend.store().all("comments").size() == 6);
        JsonObject added = backend.store().get("comments", 6);
        assertEquals("pages/1", added.get("target").getAsString());
        assertEquals("Thanks!", added.get("comment").getAsString());
    }

    @Test
    public void theRowSheetDeletesTheNote() {
        NotesFragment tab = openTab(2);
        // Row 1 is the meeting notes page (id 2); deleting it removes it from the store and the
        // list, leaving Welcome.
        Screens.row(list(tab), 1).findViewById(R.id.actions_menu).performClick();
        Screens.clickSheetItem(tab.getActivity(), R.string.action_delete_note);
        await(() -> tab.getData().size() == 1);
        assertNull(backend.store().get("pages", 2));
        assertEquals("Welcome", title(Screens.row(list(tab), 0)));
    }

    @Test
    public void aNoteSavedOfflineIsMarkedAndOpensFromTheOfflineCopy() throws Exception {
        // Note 1 is already marked offline, so saving note 2 extends the preference to "1,2" and
        // writes note 2 to Realm.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("offline_notes", "1").commit();
        NotesFragment tab = openTab(2);
        Screens.row(list(tab), 1).findViewById(R.id.actions_menu).performClick();
        Screens.clickSheetItem(tab.getActivity(), R.string.action_save_note_offline);
        await(() -> RealmProvider.getRealm().where(Note.class).equalTo("id", 2).findFirst());
        await(() -> "1,2".equals(PreferenceManager.getDefaultSharedPreferences(tab.getContext()).getString("offline_notes", null)));
        assertEquals(View.VISIBLE, Screens.row(list(tab), 0).findViewById(R.id.offline_indicator).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(list(tab), 1).findViewById(R.id.offline_indicator).getVisibility());

        // With the server stopped, the details screen can only show the note from its offline
        // copy.
        backend.server().shutdown();
        assertEquals("<p>Agenda: offsite, budget, hiring.</p>", content(openLink(tab.getActivity(), "dalvivel://pages/2?group=1")));
    }

    @Test
    public void aDashboardOpenedByALinkHidesTheLoadingView() {
        // Page 3 is a dashboard; it shows the dashboard view, and the loading view must still be
        // hidden.
        NoteDetailsActivity screen = openLink(openTab(2).getActivity(), "dalvivel://pages/3?group=1");
        await(() -> screen.findViewById(R.id.dashboard_content).getVisibility() == View.VISIBLE);
        await(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);
    }
}
