/*
 * Represents a request between two users, with a status. Parsed requests are read through the
 * getters. The Builder creates new requests, or copies an existing one so its status, source or
 * target can be changed before rebuilding.
 */
package com.dalvivel.android.data.api.dto;

public class RequestDTO {
    private Integer id;
    private String status;
    private UserDTO source;
    private UserDTO target;

    public RequestDTO() {
    }

    private RequestDTO(Builder builder) {
        id = builder.id;
        status = builder.status;
        source = builder.source;
        target = builder.target;
    }

    public String getStatus() {
        return status;
    }

    public UserDTO getTarget() {
        return target;
    }

    /**
     * Boxed, so the id is null for requests built without one.
     */
    public Integer getId() {
        return id;
    }

    public static final class Builder {
        private Integer id;
        private String status;
        private UserDTO source;
        private UserDTO target;

        public Builder() {
        }

        /**
         * Copies all four fields, including id, so a rebuilt request keeps the original id while
         * its status can be changed.
         */
        public Builder(RequestDTO copy) {
            this.id = copy.id;
            this.status = copy.status;
            this.source = copy.source;
            this.target = copy.target;
        }

        public final Builder status(String val) {
            status = val;
            return this;
        }

        public final Builder source(UserDTO val) {
            source = val;
            return this;
        }

        public final Builder target(UserDTO val) {
            target = val;
            return this;
        }

        public final RequestDTO build() {
            return new RequestDTO(this);
        }
    }
}
