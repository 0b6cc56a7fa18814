/*
 * Loads and posts comments for one group file through the API service and hands requests to the
 * CommentsPresenter base class. Only int item ids reach the API: both String overloads throw
 * UnsupportedOperationException.
 */
package com.dalvivel.android.component.comments.file;

import com.dalvivel.android.component.comments.CommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

public final class FileCommentsPresenter extends CommentsPresenter {

    /**
     * Holds "itemId@groupId" for the latest load, and "@" before any load.
     */
    private String key = "@";

    public FileCommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public void loadComments(boolean cache, int groupId, int itemId) {
        // The key is set before the request, so getKey names the file being loaded; for example,
        // file 5 in group 3 gives "5@3".
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupFileComments(groupId, itemId), cache);
    }

    @Override
    public void loadComments(boolean cache, int groupId, String itemId) {
        key = itemId + "@" + groupId;
        throw new UnsupportedOperationException();
    }

    @Override
    public void addComment(int groupId, int itemId, String message, Comment parent) {
        // The body holds only the message text.
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        // A null parent posts a top-level comment; otherwise the parent's id goes with it.
        subscribe(parent == null
                ? apiService.addGroupFileComment(groupId, itemId, commentDTO)
                : apiService.addGroupFileComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    public void addComment(int groupId, String itemId, String message, Comment parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String getKey() {
        return key;
    }

}
