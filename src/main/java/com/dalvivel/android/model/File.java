/*
 * Holds one file's metadata as a Realm object: ids of the file, its group and account, content
 * type, display name, modification time, size, version count, uploader, owning Group and a preview
 * link. Instances come from the no-argument constructor (which File$$Parcelable.read uses), from a
 * FileDTO, or from the Builder. Public getters and the realmGet$/realmSet$ pairs required by
 * FileRealmProxyInterface read and write the same fields.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.FileDTO;

import io.realm.FileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class File extends RealmObject implements FileRealmProxyInterface {

    int id;

    Group group;
    String glink;

    int groupId;
    int accountId;

    String contentType;

    String friendlyName;
    long lastModified;
    long size;
    User uploader;
    int versions;

    /**
     * Copies the builder's fields. The Builder only exposes id, contentType and friendlyName, so
     * the other copied values are zero or null, and group and glink are never assigned here and
     * stay null.
     */
    private File(Builder builder) {
        id = builder.id;
        contentType = builder.contentType;
        friendlyName = builder.friendlyName;
        lastModified = builder.lastModified;
        size = builder.size;
        versions = builder.versions;
        uploader = builder.uploader;
        groupId = builder.groupId;
        accountId = builder.accountId;
        // Realm proxies finish their own setup here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Requires fileDTO, its group and that group's account to be non-null, since getGroup() and
     * getAccount() are dereferenced without checks.
     */
    public File(FileDTO fileDTO) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.id = fileDTO.getId();
        this.contentType = fileDTO.getContentType();
        this.friendlyName = fileDTO.getFriendlyName();
        this.lastModified = fileDTO.getLastModified();
        this.size = fileDTO.getSize();
        this.versions = fileDTO.getVersions();
        // Without an uploaded entry the uploader becomes a placeholder named "Deleted user"; with
        // an entry but no user it becomes "Guest"; both placeholders have logo false. For example
        // getUploaded() non-null with getUser() null yields a "Guest" User.
        this.uploader = (fileDTO.getUploaded() != null && fileDTO.getUploaded().getUser() != null)
                ? new User(fileDTO.getUploaded().getUser())
                : new User.Builder().name(fileDTO.getUploaded() == null ? "Deleted user" : "Guest").logo(false).build();

        group = new Group(fileDTO.getGroup());
        groupId = fileDTO.getGroup().getId();
        accountId = fileDTO.getGroup().getAccount().getId();

        // The preview link is the "href" entry of the preview values, cast to String; when the
        // preview info or its values are missing, glink stays null.
        if (fileDTO.getPreviewInfo() != null && fileDTO.getPreviewInfo().getValues() != null) {
            glink = (String) fileDTO.getPreviewInfo().getValues().get("href");
        }
    }

    public File() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters read through realmGet$ rather than the fields so that a subclass overriding those
     * accessors, such as a Realm proxy, supplies the value.
     */
    public Group getGroup() {
        return realmGet$group();
    }

    public String getGlink() {
        return realmGet$glink();
    }

    public int getAccountId() {
        return realmGet$accountId();
    }

    public int getGroupId() {
        return realmGet$groupId();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getContentType() {
        return realmGet$contentType();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public long getSize() {
        return realmGet$size();
    }

    @Override
    public int realmGet$accountId() {
        return accountId;
    }

    @Override
    public String realmGet$contentType() {
        return contentType;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public String realmGet$glink() {
        return glink;
    }

    @Override
    public Group realmGet$group() {
        return group;
    }

    @Override
    public int realmGet$groupId() {
        return groupId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public User realmGet$uploader() {
        return uploader;
    }

    @Override
    public int realmGet$versions() {
        return versions;
    }

    /**
     * Setters assign the plain field; File$$Parcelable.read fills a new File through them in the
     * parcel's field order.
     */
    public void realmSet$accountId(int accountId) {
        this.accountId = accountId;
    }

    public void realmSet$contentType(String contentType) {
        this.contentType = contentType;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$glink(String glink) {
        this.glink = glink;
    }

    public void realmSet$group(Group group) {
        this.group = group;
    }

    public void realmSet$groupId(int groupId) {
        this.groupId = groupId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void realmSet$size(long size) {
        this.size = size;
    }

    public void realmSet$uploader(User uploader) {
        this.uploader = uploader;
    }

    public void realmSet$versions(int versions) {
        this.versions = versions;
    }

    /**
     * Fluent builder; each setter returns the same instance and build() hands it to the private
     * constructor, so fields with no setter here keep their Java defaults.
     */
    public static final class Builder {
        private int id;
        private String contentType;
        private String friendlyName;
        private long lastModified;
        private long size;
        private int versions;
        private User uploader;
        private int groupId;
        private int accountId;

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final Builder contentType(String val) {
            contentType = val;
            return this;
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final File build() {
            return new File(this);
        }
    }
}
