/*
 * Realm-stored activity feed entry built from an ActivityEntryDTO for display as HTML. The
 * constructor turns each name into an escaped, bold HTML fragment with htmlText. It builds a
 * custom-scheme URI for the linked component and appends one HTML link per attachment to the
 * message. The getters then return these prepared values through the realmGet$ accessors, except
 * getUri, which reads the field directly.
 */
package com.dalvivel.android.model;

import android.net.Uri;
import android.text.TextUtils;

import com.dalvivel.android.data.api.dto.ActivityEntryDTO;
import com.dalvivel.android.util.UriAdapter;
import com.google.gson.annotations.JsonAdapter;

import io.realm.ActivityEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class ActivityEntry extends RealmObject implements ActivityEntryRealmProxyInterface {

    String id;
    String userName;
    String targetUserName;
    String accountName;
    String groupName;
    String componentName;
    String reservedName;
    long lastModified;
    String messageCode;
    /**
     * Gson uses UriAdapter to read and write this Uri, since it has no realmGet$ or realmSet$
     * accessor.
     */
    @JsonAdapter(UriAdapter.class)
    Uri uri;
    String message;
    boolean containsAttachments;
    User user;

    public ActivityEntry(ActivityEntryDTO activityEntryDTO) {
        // Realm proxy hook
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(activityEntryDTO.getId());
        // Every name is escaped, then bolded. A null name becomes the literal text "null", so a
        // missing user name is stored as "<b>null</b>".
        realmSet$userName("<b>" + htmlText(activityEntryDTO.getUserName()) + "</b>");
        realmSet$targetUserName("<b>" + htmlText(activityEntryDTO.getTargetUserName()) + "</b>");
        realmSet$accountName("<b>" + htmlText(activityEntryDTO.getAccountName()) + "</b>");
        realmSet$groupName("<b>" + htmlText(activityEntryDTO.getGroupName()) + "</b>");
        realmSet$componentName("<b>" + htmlText(activityEntryDTO.getComponentName()) + "</b>");
        realmSet$reservedName("<b>" + htmlText(activityEntryDTO.getReservedName()) + "</b>");
        realmSet$lastModified(activityEntryDTO.getLastModified());
        realmSet$messageCode(activityEntryDTO.getMessageCode());
        realmSet$message(activityEntryDTO.getMessage());
        // A nested User is created only when the DTO has one. Otherwise the field stays null.
        if (activityEntryDTO.getUser() != null) realmSet$user(new User(activityEntryDTO.getUser()));
        if (activityEntryDTO.getComponent() != null) this.uri = Uri.parse("dalvivel://" + activityEntryDTO.getComponent().getType() + "/" + activityEntryDTO.getComponent().getId() +
                "?group=" + activityEntryDTO.getGroup().getId() + "&organisation=" + activityEntryDTO.getAccount().getId());

        // An empty attachment list is treated like no list, so containsAttachments stays false and
        // the message is unchanged.
        if (activityEntryDTO.getAttachments() != null && !activityEntryDTO.getAttachments().isEmpty()) {
            realmSet$containsAttachments(true);
            // A null message starts the text empty, since StringBuilder cannot start from null.
            StringBuilder builder = new StringBuilder(realmGet$message() == null ? "" : realmGet$message());
            for (ActivityEntryDTO.AttachmentDTO attachment : activityEntryDTO.getAttachments()) {
                builder.append("<br/><a href=\"dalvivel://")
                        .append(htmlText(attachment.getUrl().replace(":", "/")))
                        .append("\">")
                        .append(htmlText(attachment.getName()))
                        .append("</a>");
            }
            realmSet$message(builder.toString());
        }
    }

    /**
     * String.valueOf turns null into "null" before escaping, so this never returns null.
     * TextUtils.htmlEncode escapes characters such as <, >, & and quotes.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * No-argument constructor for Realm and Gson. All fields keep their Java defaults until set.
     */
    public ActivityEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public String getTargetUserName() {
        return realmGet$targetUserName();
    }

    public String getAccountName() {
        return realmGet$accountName();
    }

    public String getGroupName() {
        return realmGet$groupName();
    }

    public String getComponentName() {
        return realmGet$componentName();
    }

    public String getReservedName() {
        return realmGet$reservedName();
    }

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public String getMessageCode() {
        return realmGet$messageCode();
    }

    /**
     * Unlike the other getters, this reads the field directly, because Uri has no Realm accessor.
     */
    public Uri getUri() {
        return uri;
    }

    public String getMessage() {
        return realmGet$message();
    }

    public User getUser() {
        return realmGet$user();
    }

    /**
     * True only when the DTO listed at least one attachment.
     */
    public boolean isContainsAttachments() {
        return realmGet$containsAttachments();
    }

    @Override
    public String realmGet$accountName() {
        return accountName;
    }

    @Override
    public String realmGet$componentName() {
        return componentName;
    }

    @Override
    public boolean realmGet$containsAttachments() {
        return containsAttachments;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$messageCode() {
        return messageCode;
    }

    @Override
    public String realmGet$reservedName() {
        return reservedName;
    }

    @Override
    public String realmGet$targetUserName() {
        return targetUserName;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    public void realmSet$accountName(String accountName) {
        this.accountName = accountName;
    }

    public void realmSet$componentName(String componentName) {
        this.componentName = componentName;
    }

    public void realmSet$containsAttachments(boolean containsAttachments) {
        this.containsAttachments = containsAttachments;
    }

    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public void realmSet$messageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void realmSet$reservedName(String reservedName) {
        this.reservedName = reservedName;
    }

    public void realmSet$targetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void realmSet$user(User user) {
        this.user = user;
    }

    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
