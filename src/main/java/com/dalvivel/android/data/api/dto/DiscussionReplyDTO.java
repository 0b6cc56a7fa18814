/*
 * Holds one reply in a discussion. The public constructor serves parsing, while the builder
 * creates a new reply whose text is turned into HTML paragraphs.
 */
package com.dalvivel.android.data.api.dto;

public class DiscussionReplyDTO {
    private Integer id;
    private String reply;
    private Long dateCreated;
    private UserDTO author;
    private DiscussionDTO discussion;

    public DiscussionReplyDTO() {
    }

    private DiscussionReplyDTO(Builder builder) {
        id = builder.id;
        reply = builder.reply;
        dateCreated = builder.dateCreated;
        author = builder.author;
    }

    /**
     * Unboxes the Integer id, so it throws NullPointerException when id is null, as it is on any
     * builder-made reply.
     */
    public int getId() {
        return id;
    }

    public String getReply() {
        return reply;
    }

    /**
     * The same unboxing applies here: a null dateCreated throws NullPointerException.
     */
    public long getDateCreated() {
        return dateCreated;
    }

    public UserDTO getAuthor() {
        return author;
    }

    public DiscussionDTO getDiscussion() {
        return discussion;
    }

    public static final class Builder {
        private Integer id;
        private String reply;
        private Long dateCreated;
        private UserDTO author;

        public final Builder reply(String val) {
            // wrap each line of plain text in HTML paragraphs
            val = val.replace("\n", "</p><br /><p>");
            // For example, "a\nb" becomes "<p>a</p><br /><p>b</p>". A null val throws
            // NullPointerException from replace().
            val = "<p>" + val + "</p>";
            reply = val;
            return this;
        }

        public final DiscussionReplyDTO build() {
            return new DiscussionReplyDTO(this);
        }
    }
}
