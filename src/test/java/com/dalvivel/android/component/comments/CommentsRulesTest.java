/*
 * Checks the comments layer below the screens: CommentsAdapter laying out each comment followed by
 * its replies, and the event, note and task presenters loading and posting comments by numeric id
 * and by name. Comments are built from JSON through Gson and CommentDTO. The presenters reach the
 * test backend through a Retrofit API and report to a Recorder view. load and post each attach a
 * fresh Recorder, start one call, wait for its result and detach.
 */
package com.dalvivel.android.component.comments;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.comments.event.EventCommentsPresenter;
import com.dalvivel.android.component.comments.note.NoteCommentsPresenter;
import com.dalvivel.android.component.comments.task.TaskCommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;

/** The rules under the comments screen: replies shown under their comment, loads and posts by id or by name. */
@RunWith(RobolectricTestRunner.class)
public class CommentsRulesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Comment comment(String text, String... replies) {
        // Every top-level comment gets id 1 and every reply id 2; text is spliced in unescaped, so
        // it must hold no quotes.
        StringBuilder json = new StringBuilder("{\"id\":1,\"dateCreated\":0,\"comment\":\"" + text + "\",\"commenter\":{\"id\":1,\"logo\":false},\"replies\":[");
        for (int i = 0; i < replies.length; i++)
            json.append(i > 0 ? "," : "").append("{\"id\":2,\"dateCreated\":0,\"comment\":\"").append(replies[i]).append("\",\"commenter\":{\"id\":2,\"logo\":false}}");
        return new Comment(new Gson().fromJson(json.append("]}").toString(), CommentDTO.class));
    }

    @Test
    public void eachCommentIsFollowedByItsReplies() {
        // Rows are inflated under the app theme so theme attributes in the row layouts resolve.
        android.content.Context themed = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        CommentsAdapter adapter = new CommentsAdapter(themed);
        adapter.setItems(Arrays.asList(comment("a", "a1", "a2"), comment("b"), comment("c", "c1")));
        FrameLayout parent = new FrameLayout(themed);
        List<String> rows = new ArrayList<>();
        // Each row is created for its own view type, bound, and recorded as type and text: comment
        // a with two replies yields "0:a", "1:a1", "1:a2".
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(adapter.getItemViewType(i) + ":" + ((TextView) holder.itemView.findViewById(R.id.comment)).getText());
        }
        assertEquals(Arrays.asList("0:a", "1:a1", "1:a2", "0:b", "0:c", "1:c1"), rows);
    }

    /** Records what a presenter hands its view. */
    static final class Recorder implements CommentsView {
        List<Comment> data;
        int reloads;

        @Override public void hideKeyboard() { }
        @Override public void clearMessageInput() { }
        @Override public void dismissProgressDialog() { }
        @Override public void showLoading(boolean pullToRefresh) { }
        @Override public void showContent() { }
        /**
         * Any error fails the test at once instead of being shown.
         */
        @Override public void showError(Throwable e, boolean pullToRefresh) { throw new AssertionError(e); }
        @Override public void setData(List<Comment> data) { this.data = data; }
        /**
         * Counted, not acted on: post waits for the single reload a successful post asks for.
         */
        @Override public void loadData(boolean pullToRefresh) { reloads++; }
    }

    private static List<Comment> load(CommentsPresenter presenter, Object target) {
        Recorder view = new Recorder();
        presenter.attachView(view);
        // The target's runtime type picks the overload: an Integer loads by id, anything else is
        // cast to String and loads by name, both in group 1.
        if (target instanceof Integer) presenter.loadComments(true, 1, (Integer) target);
        else presenter.loadComments(true, 1, (String) target);
        // The wait ends on the first list the presenter hands to setData.
        await(() -> view.data);
        presenter.detachView(false);
        return view.data;
    }

    private static List<String> texts(List<Comment> comments) {
        List<String> texts = new ArrayList<>();
        for (Comment c : comments) {
            texts.add(c.getComment());
            // Replies get a two-space indent, so a reply and a top-level comment with equal text
            // stay distinct.
            for (Comment r : c.getReplies()) texts.add("  " + r.getComment());
        }
        return texts;
    }

    private static void post(CommentsPresenter presenter, Object target, Comment parent) {
        Recorder view = new Recorder();
        presenter.attachView(view);
        if (target instanceof Integer) presenter.addComment(1, (Integer) target, "posted", parent);
        else presenter.addComment(1, (String) target, "posted", parent);
        await(() -> view.reloads == 1);
        presenter.detachView(false);
    }

    @Test
    public void eventNoteAndTaskCommentsLoadAndPostAlikeByIdAndByName() {
        TestSupport.signIn(backend, "demo");
        DalvivelApiService api = DalvivelApplication.getRetrofit(RuntimeEnvironment.getApplication()).create(DalvivelApiService.class);
        // Each row holds the presenter, the item's id, its name and the target string the backend
        // stores for that item.
        Object[][] targets = {
                {new EventCommentsPresenter(api), 1, "Sprint planning", "events/1"},
                {new NoteCommentsPresenter(api), 1, "Welcome", "pages/1"},
                {new TaskCommentsPresenter(api), 1, "Prepare the offsite agenda", "tasks/1"}};
        // The seeded store ends at comment id 5, so the first item's three posts get ids 6 to 8,
        // the next item's 9 to 11.
        int id = 5;
        for (Object[] t : targets) {
            CommentsPresenter presenter = (CommentsPresenter) t[0];
            List<Comment> byId = load(presenter, t[1]);
            assertEquals(texts(byId), texts(load(presenter, t[2])));
            Comment first = byId.get(0);
            // One top-level post by name, then a reply to the first comment by name, then the same
            // reply by id.
            post(presenter, t[2], null);
            post(presenter, t[2], first);
            post(presenter, t[1], first);
            for (int i = 1; i <= 3; i++) {
                JsonObject stored = backend.store().get("comments", id + i);
                assertEquals(t[3], stored.get("target").getAsString());
                // Post 1 carries no parentId; posts 2 and 3 must point at the first loaded
                // comment.
                assertEquals(i == 1 ? null : first.getId(), stored.has("parentId") ? stored.get("parentId").getAsInt() : null);
            }
            id += 3;
            // Reloading by name gives three more flattened texts: one new comment and two new
            // replies.
            assertEquals(texts(byId).size() + 3, texts(load(presenter, t[2])).size());
        }
    }
}
