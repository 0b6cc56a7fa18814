/*
 * Represents a comment with its author, creation time and nested replies. Parsed comments are read
 * through the getters, while new ones are built locally with only their text set.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

public class CommentDTO {
    private Integer id;
    private String comment;
    /**
     * The JSON key commenter maps to this user field.
     */
    @SerializedName(value = "commenter")
    private UserDTO user;
    private Long dateCreated;
    /**
     * Replies are themselves CommentDTOs, so a thread can nest to any depth; the field is null
     * when absent.
     */
    private CommentDTO[] replies;

    private CommentDTO(Builder builder) {
        id = builder.id;
        comment = builder.comment;
        user = builder.user;
        dateCreated = builder.dateCreated;
        replies = builder.replies;
    }

    public Integer getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public UserDTO getUser() {
        return user;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public CommentDTO[] getReplies() {
        return replies;
    }

    /**
     * Only comment() has a setter, so a built comment has a null id, user, dateCreated and
     * replies.
     */
    public static final class Builder {
        private Integer id;
        private String comment;
        private UserDTO user;
        private Long dateCreated;
        private CommentDTO[] replies;

        public Builder() {
        }

        public final Builder comment(String val) {
            comment = val;
            return this;
        }

        public final CommentDTO build() {
            return new CommentDTO(this);
        }
    }
}
