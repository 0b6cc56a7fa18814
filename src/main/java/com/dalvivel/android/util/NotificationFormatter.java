/*
 * Maps an activity display name, a dotted key such as "update.task.complete", to a drawable for
 * its icon and to a string template for its text, then fills that template from a Notification
 * model. Instance initializer blocks build both maps again for each new formatter. They run in
 * textual order, so each block has to follow its field's declaration. The icon map is public; the
 * string map is private and is read only through getStringResId. formatNotificationText looks up
 * the template, puts names in for {0} to {3}, drops {4} and {5}, and turns {10} to {14} into fixed
 * English nouns.
 */
package com.dalvivel.android.util;

import android.content.Context;

import com.dalvivel.android.model.Notification;
import com.rabbitsoft.skillway.R;

import java.util.HashMap;
import java.util.Map;

/*
Class to format notification strings and map activity icons
*/

public final class NotificationFormatter {

    //activity icons
    public Map<String, Integer> activityIcons = new HashMap<>();

    //initialize activityIcons
    {
        // Keys must match the display name exactly, case included (e.g. "attemptRestore" is camel
        // case). As built here, a name with no entry, such as "update.user.profile" or any key
        // ending in ".notify", gets null from get, so callers need a fallback icon.
        activityIcons.put("update.organisation.create", R.drawable.ic_activity_organisation_add);
        // There is an entry for "enabled" but not for "disable", so a disable update has text but
        // no icon.
        activityIcons.put("update.organisation.enabled", R.drawable.ic_activity_organisation_edit);
        // update.trash.delete and update.space.remove share the same group-remove drawable.
        activityIcons.put("update.trash.delete", R.drawable.ic_activity_group_remove);
        activityIcons.put("update.space.remove", R.drawable.ic_activity_group_remove);
        // Restore, move and rename of a space all share the group-edit drawable; only create, join
        // and remove have their own.
        activityIcons.put("update.space.restore", R.drawable.ic_activity_group_edit);
        activityIcons.put("update.space.move", R.drawable.ic_activity_group_edit);
        activityIcons.put("update.space.rename", R.drawable.ic_activity_group_edit);
        activityIcons.put("update.space.create", R.drawable.ic_activity_group_add);
        // Joining a space shows the member-add drawable rather than a group one.
        activityIcons.put("update.space.join", R.drawable.ic_activity_member_add);
        // Replies, new comments and annotations share comment_add, and the two delete keys below
        // share comment_remove.
        activityIcons.put("update.comment.reply", R.drawable.ic_activity_comment_add);
        activityIcons.put("update.comment.create", R.drawable.ic_activity_comment_add);
        activityIcons.put("update.annotate.create", R.drawable.ic_activity_comment_add);
        activityIcons.put("update.comment.delete", R.drawable.ic_activity_comment_remove);
        activityIcons.put("update.annotate.delete", R.drawable.ic_activity_comment_remove);
        // A key of the form update.space.trash.X.create maps to that item's remove drawable, the
        // same one as update.space.trash.X.delete, while update.space.trash.X.attemptRestore maps
        // to its edit drawable (pages use the note drawables). This holds for page, event,
        // discussion and task; filerecord has create and delete entries but no attemptRestore one.
        activityIcons.put("update.space.trash.page.create", R.drawable.ic_activity_note_remove);
        // Page update, restore and rename-and-update share note_edit; only page creation uses
        // note_add.
        activityIcons.put("update.page.update", R.drawable.ic_activity_note_edit);
        activityIcons.put("update.page.restore", R.drawable.ic_activity_note_edit);
        activityIcons.put("update.page.renameandupdate", R.drawable.ic_activity_note_edit);
        activityIcons.put("update.page.create", R.drawable.ic_activity_note_add);
        activityIcons.put("update.space.trash.page.attemptRestore", R.drawable.ic_activity_note_edit);
        activityIcons.put("update.space.trash.page.delete", R.drawable.ic_activity_note_remove);
        // File records, the file store and attachments all use the same file drawables;
        // filestore.folder is the one file-store key with its own folder_add icon.
        activityIcons.put("update.space.trash.filerecord.create", R.drawable.ic_activity_file_remove);
        activityIcons.put("update.filestore.update", R.drawable.ic_activity_file_edit);
        activityIcons.put("update.attachment.update", R.drawable.ic_activity_file_edit);
        activityIcons.put("update.filestore.folder", R.drawable.ic_activity_folder_add);
        // Approval reject and accept share the same file-edit drawable, so the icon alone does not
        // tell them apart.
        activityIcons.put("update.filestore.approval.reject", R.drawable.ic_activity_file_edit);
        activityIcons.put("update.filestore.approval.accept", R.drawable.ic_activity_file_edit);
        activityIcons.put("update.space.trash.filerecord.delete", R.drawable.ic_activity_file_remove);
        activityIcons.put("update.attachment.create", R.drawable.ic_activity_file_add);
        activityIcons.put("update.filestore.create", R.drawable.ic_activity_file_add);
        // filestore.copy counts as an add; filestore.rename and filestore.move have string
        // templates but no icon entry.
        activityIcons.put("update.filestore.copy", R.drawable.ic_activity_file_add);

        //events
        activityIcons.put("update.event.updateandassign", R.drawable.ic_activity_events_edit);
        // The plain and "andassign" forms of an event action map to the same drawable, and the
        // task keys below follow the same rule.
        activityIcons.put("update.event.update", R.drawable.ic_activity_events_edit);
        activityIcons.put("update.event.createandassign", R.drawable.ic_activity_events_add);
        activityIcons.put("update.event.create", R.drawable.ic_activity_events_add);
        activityIcons.put("update.space.trash.event.create", R.drawable.ic_activity_events_remove);
        activityIcons.put("update.space.trash.event.attemptRestore", R.drawable.ic_activity_events_edit);
        activityIcons.put("update.space.trash.event.delete", R.drawable.ic_activity_events_remove);

        //discussions
        activityIcons.put("update.discussion.createreply", R.drawable.ic_activity_comment_add);
        // discussion.createreply, just above, uses the comment drawable rather than a discussion
        // one, and discussion.update has a template but no icon.
        activityIcons.put("update.discussion.create", R.drawable.ic_activity_discussion_add);
        activityIcons.put("update.space.trash.discussion.create", R.drawable.ic_activity_discussion_remove);
        activityIcons.put("update.space.trash.discussion.attemptRestore", R.drawable.ic_activity_discussion_edit);
        activityIcons.put("update.space.trash.discussion.delete", R.drawable.ic_activity_discussion_remove);

        //tasks
        activityIcons.put("update.task.createandassign", R.drawable.ic_activity_task_add);
        activityIcons.put("update.task.create", R.drawable.ic_activity_task_add);
        // Complete, reopen and both update forms share task_edit, so completing and reopening a
        // task look the same by icon.
        activityIcons.put("update.task.complete", R.drawable.ic_activity_task_edit);
        activityIcons.put("update.task.reopen", R.drawable.ic_activity_task_edit);
        activityIcons.put("update.task.updateandassign", R.drawable.ic_activity_task_edit);
        activityIcons.put("update.task.update", R.drawable.ic_activity_task_edit);
        activityIcons.put("update.space.trash.task.attemptRestore", R.drawable.ic_activity_task_edit);
        activityIcons.put("update.space.trash.task.delete", R.drawable.ic_activity_task_remove);
        activityIcons.put("update.space.trash.task.create", R.drawable.ic_activity_task_remove);
    }

    //strings
    private Map<String, Integer> stringResources = new HashMap<>();

    //initialize stringResources
    {
        // Template ids by display name. As built here, every key in activityIcons also appears
        // with its plain form, while keys such as "update.user.private", "update.following.start"
        // or "update.trash.restore" have text but no icon.
        stringResources.put("update.organisation.create", R.string.update_organisation_create);
        stringResources.put("update.organisation.disable", R.string.update_organisation_disable);
        stringResources.put("update.organisation.enabled", R.string.update_organisation_enabled);
        stringResources.put("update.user.private", R.string.update_user_private);
        stringResources.put("update.user.profile", R.string.update_user_profile);
        stringResources.put("update.organisation.private", R.string.update_organisation_private);
        stringResources.put("update.organisation.join", R.string.update_organisation_join);
        stringResources.put("update.space.private", R.string.update_space_private);
        stringResources.put("update.following.start", R.string.update_following_start);
        stringResources.put("update.following.stop", R.string.update_following_stop);
        stringResources.put("update.discussion.create", R.string.update_discussion_create);
        stringResources.put("update.discussion.update", R.string.update_discussion_update);
        stringResources.put("update.discussion.createreply", R.string.update_discussion_createreply);
        stringResources.put("update.space.create", R.string.update_space_create);
        stringResources.put("update.space.join", R.string.update_space_join);
        // Of the three update.trash keys, only update.trash.delete also has an icon.
        stringResources.put("update.trash.remove", R.string.update_trash_remove);
        stringResources.put("update.trash.restore", R.string.update_trash_restore);
        stringResources.put("update.trash.delete", R.string.update_trash_delete);
        stringResources.put("update.filestore.create", R.string.update_filestore_create);
        stringResources.put("update.filestore.update", R.string.update_filestore_update);
        stringResources.put("update.filestore.folder", R.string.update_filestore_folder);
        stringResources.put("update.filestore.rename", R.string.update_filestore_rename);
        stringResources.put("update.filestore.move", R.string.update_filestore_move);
        stringResources.put("update.filestore.copy", R.string.update_filestore_copy);
        stringResources.put("update.filestore.approval.accept", R.string.update_filestore_approval_accept);
        stringResources.put("update.filestore.approval.reject", R.string.update_filestore_approval_reject);
        stringResources.put("update.event.create", R.string.update_event_create);
        stringResources.put("update.event.createandassign", R.string.update_event_createandassign);
        stringResources.put("update.event.update", R.string.update_event_update);
        stringResources.put("update.event.updateandassign", R.string.update_event_updateandassign);
        stringResources.put("update.task.create", R.string.update_task_create);
        stringResources.put("update.task.createandassign", R.string.update_task_createandassign);
        stringResources.put("update.task.update", R.string.update_task_update);
        stringResources.put("update.task.updateandassign", R.string.update_task_updateandassign);
        stringResources.put("update.task.complete", R.string.update_task_complete);
        stringResources.put("update.task.reopen", R.string.update_task_reopen);
        stringResources.put("update.attachment.create", R.string.update_attachment_create);
        stringResources.put("update.attachment.update", R.string.update_attachment_update);
        stringResources.put("update.page.create", R.string.update_page_create);
        stringResources.put("update.page.update", R.string.update_page_update);
        stringResources.put("update.page.restore", R.string.update_page_restore);
        stringResources.put("update.page.renameandupdate", R.string.update_page_renameandupdate);
        stringResources.put("update.comment.create", R.string.update_comment_create);
        stringResources.put("update.comment.delete", R.string.update_comment_delete);
        stringResources.put("update.comment.reply", R.string.update_comment_reply);
        stringResources.put("update.annotate.create", R.string.update_annotate_create);
        stringResources.put("update.annotate.delete", R.string.update_annotate_delete);
        // filerecord is the one trash item type whose attemptRestore has a template but no icon
        // entry.
        stringResources.put("update.space.trash.filerecord.create", R.string.update_space_trash_filerecord_create);
        stringResources.put("update.space.trash.filerecord.attemptRestore", R.string.update_space_trash_filerecord_attemptRestore);
        stringResources.put("update.space.trash.filerecord.delete", R.string.update_space_trash_filerecord_delete);
        stringResources.put("update.space.trash.page.create", R.string.update_space_trash_page_create);
        stringResources.put("update.space.trash.page.attemptRestore", R.string.update_space_trash_page_attemptRestore);
        stringResources.put("update.space.trash.page.delete", R.string.update_space_trash_page_delete);
        stringResources.put("update.space.trash.discussion.create", R.string.update_space_trash_discussion_create);
        stringResources.put("update.space.trash.discussion.attemptRestore", R.string.update_space_trash_discussion_attemptRestore);
        stringResources.put("update.space.trash.discussion.delete", R.string.update_space_trash_discussion_delete);
        stringResources.put("update.space.trash.event.create", R.string.update_space_trash_event_create);
        stringResources.put("update.space.trash.event.attemptRestore", R.string.update_space_trash_event_attemptRestore);
        stringResources.put("update.space.trash.event.delete", R.string.update_space_trash_event_delete);
        stringResources.put("update.space.trash.task.create", R.string.update_space_trash_task_create);
        stringResources.put("update.space.trash.task.attemptRestore", R.string.update_space_trash_task_attemptRestore);
        stringResources.put("update.space.trash.task.delete", R.string.update_space_trash_task_delete);
        stringResources.put("update.space.rename", R.string.update_space_rename);
        stringResources.put("update.space.move", R.string.update_space_move);
        stringResources.put("update.space.remove", R.string.update_space_remove);
        stringResources.put("update.space.restore", R.string.update_space_restore);

        //notify
        stringResources.put("update.attachment.create.notify", R.string.update_attachment_create_notify);
        // A ".notify" key is the plain display name with ".notify" appended. getStringResId does
        // no suffix handling, so a caller must build that key itself, and a missing variant yields
        // null rather than falling back to the plain template. Each ".notify" key here has a
        // matching plain key, but many plain keys, e.g. update.event.create, have no ".notify"
        // form.
        stringResources.put("update.attachment.update.notify", R.string.update_attachment_update_notify);
        stringResources.put("update.discussion.createreply.notify", R.string.update_discussion_createreply_notify);
        stringResources.put("update.event.update.notify", R.string.update_event_update_notify);
        stringResources.put("update.event.updateandassign.notify", R.string.update_event_updateandassign_notify);
        stringResources.put("update.filestore.update.notify", R.string.update_filestore_update_notify);
        stringResources.put("update.filestore.folder.notify", R.string.update_filestore_folder_notify);
        stringResources.put("update.filestore.create.notify", R.string.update_filestore_create_notify);
        stringResources.put("update.page.update.notify", R.string.update_page_update_notify);
        stringResources.put("update.page.renameandupdate.notify", R.string.update_page_renameandupdate_notify);
        stringResources.put("update.space.trash.discussion.create.notify", R.string.update_space_trash_discussion_create_notify);
        stringResources.put("update.space.trash.event.create.notify", R.string.update_space_trash_event_create_notify);
        stringResources.put("update.space.trash.filerecord.create.notify", R.string.update_space_trash_filerecord_create_notify);
        stringResources.put("update.space.trash.page.create.notify", R.string.update_space_trash_page_create_notify);
        stringResources.put("update.space.trash.task.create.notify", R.string.update_space_trash_task_create_notify);

        // The attemptRestore notify variants cover all five trash item types, filerecord included,
        // as do the trash create ones above.
        stringResources.put("update.space.trash.discussion.attemptRestore.notify", R.string.update_space_trash_discussion_attemptRestore_notify);
        stringResources.put("update.space.trash.event.attemptRestore.notify", R.string.update_space_trash_event_attemptRestore_notify);
        stringResources.put("update.space.trash.filerecord.attemptRestore.notify", R.string.update_space_trash_filerecord_attemptRestore_notify);
        stringResources.put("update.space.trash.page.attemptRestore.notify", R.string.update_space_trash_page_attemptRestore_notify);
        stringResources.put("update.space.trash.task.attemptRestore.notify", R.string.update_space_trash_task_attemptRestore_notify);

        // The task notify variants cover complete, reopen and both update forms, but not create or
        // createandassign.
        stringResources.put("update.task.complete.notify", R.string.update_task_complete_notify);
        stringResources.put("update.task.reopen.notify", R.string.update_task_reopen_notify);
        stringResources.put("update.task.update.notify", R.string.update_task_update_notify);
        stringResources.put("update.task.updateandassign.notify", R.string.update_task_updateandassign_notify);
        // The comment notify variants cover create and reply only; there is none for delete or for
        // annotations.
        stringResources.put("update.comment.create.notify", R.string.update_comment_create_notify);
        stringResources.put("update.comment.reply.notify", R.string.update_comment_reply_notify);
    }

    /**
     * A plain HashMap lookup that returns null for an unknown key or a null key, so callers must
     * check for null before using the id.
     */
    public final Integer getStringResId(String displayName) {
        return stringResources.get(displayName);
    }

    /**
     * Returns null when no template is registered for the display name. Otherwise each replacement
     * runs on the previous one's output, so text put in for {0} to {3} is itself open to the later
     * {4} to {14} steps.
     */
    public final String formatNotificationText(Context context, Notification notification) {
        // Example: the template "{0} moved {12} to {2} {4}" with source name S and group name G
        // becomes "S moved file to G", since {0} and {2} are filled, " {4}" is removed with its
        // space, and {12} becomes "file". Only a {4} or {5} that follows a space is removed, and a
        // placeholder outside the handled set, such as {6}, stays as literal text.
        final Integer resId = getStringResId(notification.getDisplayName());
        // Names go in literally (replace, not the regex replaceAll, which a '$' or '\' in a name
        // would break). {4} and {5} are dropped together with their leading
        // space, and {10} to {14} become fixed nouns. {10} must be replaced before any pattern
        // that could match its prefix; here {1} needs a closing brace, so "{10}" is not hit by it.
        return resId == null ? null : context.getResources().getString(resId)
                .replace("{0}", notification.getSourceName())
                .replace("{1}", notification.getAccountName())
                .replace("{2}", notification.getGroupName())
                .replace("{3}", notification.getComponentName())
                .replaceAll(" \\{4\\}", "") //remove {4} and {5} placeholders
                .replaceAll(" \\{5\\}", "")
                .replaceAll("\\{10\\}", "event")
                .replaceAll("\\{11\\}", "task")
                .replaceAll("\\{12\\}", "file")
                .replaceAll("\\{13\\}", "note")
                .replaceAll("\\{14\\}", "group");
    }
}
