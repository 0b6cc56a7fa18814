/*
 * Loads and posts comments for one group note through the API service and passes each request to
 * the CommentsPresenter base class. The int and String id overloads do the same work, and each
 * load records the item and group in key for getKey.
 */
package com.dalvivel.android.component.comments.note;

import com.dalvivel.android.component.comments.CommentsPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.model.Comment;

public final class NoteCommentsPresenter extends CommentsPresenter {

    /**
     * Holds "itemId@groupId" for the latest load, and "@" before any load; for example, note 12 in
     * group 4 gives "12@4".
     */
    private String key = "@";

    public NoteCommentsPresenter(final DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public void loadComments(boolean cache, int groupId, int itemId) {
        // The key is set before the request, so getKey already names the note being loaded.
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupNoteComments(groupId, itemId), cache);
    }

    @Override
    public void loadComments(boolean cache, int groupId, String itemId) {
        key = itemId + "@" + groupId;
        onLoadNext(apiService.getGroupNoteComments(groupId, itemId), cache);
    }

    @Override
    public void addComment(int groupId, int itemId, String message, Comment parent) {
        // The body holds only the message text.
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        // With a null parent the comment is posted at top level; otherwise the parent's id is
        // included.
        subscribe(parent == null
                ? apiService.addGroupNoteComment(groupId, itemId, commentDTO)
                : apiService.addGroupNoteComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    public void addComment(int groupId, String itemId, String message, Comment parent) {
        final CommentDTO commentDTO = new CommentDTO.Builder().comment(message).build();
        subscribe(parent == null
                ? apiService.addGroupNoteComment(groupId, itemId, commentDTO)
                : apiService.addGroupNoteComment(groupId, itemId, parent.getId(), commentDTO));
    }

    @Override
    protected String getKey() {
        return key;
    }

}
