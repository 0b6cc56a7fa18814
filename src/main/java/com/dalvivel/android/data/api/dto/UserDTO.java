/*
 * Holds a user as received from the API: an id, name, email, a logo flag and a nested user of the
 * same type. The builder sets only id, so a built instance has null name, email and user, and a
 * false logo.
 */
package com.dalvivel.android.data.api.dto;

public class UserDTO {
    private int id;
    private String name;
    private String email;
    private boolean logo;
    private UserDTO user;

    public UserDTO() {
    }

    private UserDTO(Builder builder) {
        id = builder.id;
        name = builder.name;
        email = builder.email;
        logo = builder.logo;
        user = builder.user;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored flag, which is false unless the received data set it.
     */
    public boolean hasLogo() {
        return logo;
    }

    public UserDTO getUser() {
        return user;
    }

    public String getEmail() {
        return email;
    }

    public static final class Builder {
        private int id;
        private String name;
        private String email;
        private boolean logo;
        private UserDTO user;

        public Builder() {
        }

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final UserDTO build() {
            return new UserDTO(this);
        }
    }
}
