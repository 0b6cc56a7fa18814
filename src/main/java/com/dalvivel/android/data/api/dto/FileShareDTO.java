/*
 * The request body for sharing a file: recipient email, message, optional expiry, whether uploads
 * are allowed, and a password. It has no getters, so its fields are reachable only through the
 * builder and reflection-based serialization.
 */
package com.dalvivel.android.data.api.dto;

public class FileShareDTO {
    private String email;
    private String message;
    /**
     * Boxed, so an unset expiry stays null, while the primitive uploads field defaults to false.
     */
    private Long dateExpire;
    private boolean uploads;
    private String password;

    public FileShareDTO() {
    }

    private FileShareDTO(Builder builder) {
        email = builder.email;
        message = builder.message;
        dateExpire = builder.dateExpire;
        uploads = builder.uploads;
        password = builder.password;
    }


    /**
     * No setter exists for dateExpire, so a built share always carries a null expiry.
     */
    public static final class Builder {
        private String email;
        private String message;
        private Long dateExpire;
        private boolean uploads;
        private String password;

        public Builder() {
        }

        public final Builder email(String val) {
            email = val;
            return this;
        }

        public final Builder message(String val) {
            message = val;
            return this;
        }

        public final Builder uploads(boolean val) {
            uploads = val;
            return this;
        }

        public final Builder password(String val) {
            password = val;
            return this;
        }

        public final FileShareDTO build() {
            return new FileShareDTO(this);
        }
    }
}
