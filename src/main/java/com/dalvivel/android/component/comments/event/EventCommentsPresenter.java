/*
 * Loads and posts comments for one group event through the API service and hands each request to
 * the CommentsPresenter base class. Both the int and the String id overloads record the item and
 * group in key, which getKey returns.
 */
package com.dalvivel.android.component.comments.event;

import com.dalvivel.android.component.comments.CommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

public final class EventCommentsPresenter extends CommentsPresenter {

    /**
     * Holds "itemId@groupId" for the latest load, and "@" until loadComments first runs; for
     * example, item 42 in group 7 gives "42@7".
     */
    private String key = "@";

    public EventCommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public void loadComments(boolean cache, int groupId, int itemId) {
        // The key is set before the request starts, so getKey already names the event being
        // loaded.
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupEventComments(groupId, itemId), cache);
    }

    @Override
    public void loadComments(boolean cache, int groupId, String itemId) {
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupEventComments(groupId, itemId), cache);
    }

    @Override
    public void addComment(int groupId, int itemId, String message, Comment parent) {
        // The request body carries only the message text.
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        // A null parent posts a top-level comment; otherwise the parent's id is sent along with
        // it.
        subscribe(parent == null
                ? apiService.addGroupEventComment(groupId, itemId, commentDTO)
                : apiService.addGroupEventComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    public void addComment(int groupId, String itemId, String message, Comment parent) {
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        subscribe(parent == null
                ? apiService.addGroupEventComment(groupId, itemId, commentDTO)
                : apiService.addGroupEventComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    protected String getKey() {
        return key;
    }

}
