/*
 * Describes a stored file. Parsed files expose type, name, size, version count, uploader, group,
 * parent and preview data. The Builder prepares file metadata to send, either from scratch or
 * copied from an existing FileDTO. The numeric getters for lastModified, size and versions turn
 * absent values into 0, whereas getId unboxes directly. The builder never sets previewInfo, so a
 * built file returns null from getPreviewInfo.
 */
package com.dalvivel.android.data.api.dto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class FileDTO {

    private Integer id;
    private String contentType;
    private String friendlyName;
    private Long lastModified;
    private Long size;
    private Integer versions;
    private UploaderDTO uploaded;
    private String sharing;
    private Integer memberPermission;
    private GroupDTO group;
    private FileParentDTO parent;

    public FileDTO() {
    }

    private FileDTO(Builder builder) {
        id = builder.id;
        contentType = builder.contentType;
        friendlyName = builder.friendlyName;
        lastModified = builder.lastModified;
        size = builder.size;
        versions = builder.versions;
        uploaded = builder.uploaded;
        sharing = builder.sharing;
        memberPermission = builder.memberPermission;
        group = builder.group;
        parent = builder.parent;
    }

    public PreviewInfoDto getPreviewInfo() {
        return previewInfo;
    }

    public FileParentDTO getParent() {
        return parent;
    }

    public GroupDTO getGroup() {
        return group;
    }

    /**
     * Unboxes the Integer id, so a null id, as on a newly built file, throws NullPointerException.
     */
    public int getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * An absent timestamp reads as 0 instead of throwing on unboxing; getSize and getVersions
     * follow the same rule.
     */
    public long getLastModified() {
        return (lastModified != null ? lastModified : 0L);
    }

    public long getSize() {
        return (size != null ? size : 0L);
    }

    public int getVersions() {
        return (versions != null ? versions : 0);
    }

    public UploaderDTO getUploaded() {
        return uploaded;
    }

    /**
     * An ordinary field despite being declared after the methods; neither constructor copies it.
     */
    private PreviewInfoDto previewInfo;

    public static final class Builder {
        private Integer id;
        private String contentType;
        private String friendlyName;
        private Long lastModified;
        private Long size;
        private Integer versions;
        private UploaderDTO uploaded;
        /**
         * Both defaults apply only to the no-arg builder. The copy constructor replaces them with
         * the source's values, null included.
         */
        private String sharing = "MEMBERS";
        private Integer memberPermission = 8;
        private GroupDTO group;
        private FileParentDTO parent;

        public Builder() {
        }

        /**
         * Copies every field except previewInfo, so a rebuilt file loses its preview data. Nested
         * objects such as group and parent are shared, not cloned.
         */
        public Builder(FileDTO copy) {
            this.id = copy.id;
            this.contentType = copy.contentType;
            this.friendlyName = copy.friendlyName;
            this.lastModified = copy.lastModified;
            this.size = copy.size;
            this.versions = copy.versions;
            this.uploaded = copy.uploaded;
            this.sharing = copy.sharing;
            this.memberPermission = copy.memberPermission;
            this.group = copy.group;
            this.parent = copy.parent;
        }

        public final Builder contentType(String val) {
            contentType = val;
            return this;
        }

        /**
         * URL-encodes the name as UTF-8 using form encoding, so "my file.txt" becomes
         * "my+file.txt". The catch branch keeps the raw name, since UTF-8 is a charset every Java
         * platform must support. A null value throws NullPointerException.
         */
        public final Builder friendlyName(String value) {
            try {
                friendlyName = URLEncoder.encode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                friendlyName = value;
            }
            return this;
        }

        public final Builder size(Long val) {
            size = val;
            return this;
        }

        public final FileDTO build() {
            return new FileDTO(this);
        }
    }


    public static class UploaderDTO {
        private UserDTO user;

        public UserDTO getUser() {
            return user;
        }
    }

    /**
     * Identifies the containing item by its id and a type string.
     */
    public static class FileParentDTO {
        private String id;
        private String type;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Free-form preview values keyed by name, left exactly as parsed.
     */
    public static class PreviewInfoDto {
        private Map<String, Object> values;

        public Map<String, Object> getValues() {
            return values;
        }

    }
}
