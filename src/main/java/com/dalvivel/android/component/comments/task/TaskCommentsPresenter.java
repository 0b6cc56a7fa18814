/*
 * Loads and posts comments for one group task through the API service and passes each request to
 * the CommentsPresenter base class. Int and String task ids take the same path, and every load
 * stores the item and group in key, which getKey returns.
 */
package com.dalvivel.android.component.comments.task;

import com.dalvivel.android.component.comments.CommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

public final class TaskCommentsPresenter extends CommentsPresenter {

    /**
     * Holds "itemId@groupId" from the latest load, and "@" before any load; for example, task 9 in
     * group 2 gives "9@2".
     */
    private String key = "@";

    public TaskCommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public void loadComments(boolean cache, int groupId, int itemId) {
        // The key is updated before the request goes out, so getKey names the task being loaded.
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupTaskComments(groupId, itemId), cache);
    }

    @Override
    public void loadComments(boolean cache, int groupId, String itemId) {
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupTaskComments(groupId, itemId), cache);
    }

    @Override
    public void addComment(int groupId, int itemId, String message, Comment parent) {
        // Only the message text goes into the body.
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        // A null parent means a top-level comment; otherwise the parent's id is passed with it.
        subscribe(parent == null
                ? apiService.addGroupTaskComment(groupId, itemId, commentDTO)
                : apiService.addGroupTaskComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    public void addComment(int groupId, String itemId, String message, Comment parent) {
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        subscribe(parent == null
                ? apiService.addGroupTaskComment(groupId, itemId, commentDTO)
                : apiService.addGroupTaskComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    protected String getKey() {
        return key;
    }

}
