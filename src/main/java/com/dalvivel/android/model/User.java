/*
 * Holds a user as a Realm object with an int id, a name, a logo flag and an email. It is built
 * from an API DTO, from a Builder, or empty for Realm and for parceling. Two users compare equal
 * exactly when they have the same class and the same id.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.UserDTO;

import io.realm.UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class User extends RealmObject implements UserRealmProxyInterface {
    
    int id;
    String name;
    boolean logo;
    String email;

    public User() {
        // Lets a Realm proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public User(UserDTO dto) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A DTO that wraps another user DTO is unwrapped by one level, and the inner DTO then
        // supplies every field; otherwise the outer DTO is used.
        if (dto.getUser() != null) {
            dto = dto.getUser();
        }
        
        realmSet$id(dto.getId());
        realmSet$name(dto.getName());
        realmSet$logo(dto.hasLogo());
        realmSet$email(dto.getEmail());
    }

    /**
     * Reached through Builder.build.
     */
    private User(Builder builder) {
        realmSet$id(builder.id);
        realmSet$name(builder.name);
        realmSet$logo(builder.logo);
        realmSet$email(builder.email);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public boolean isLogo() {
        return realmGet$logo();
    }

    public String getEmail() {
        return realmGet$email();
    }

    /**
     * Equality uses only id and requires the exact same class, so an instance of a subclass, such
     * as a Realm proxy, never equals a plain User.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return realmGet$id() == user.realmGet$id();

    }

    /**
     * Agrees with equals: users with the same id have the same hash, and for example id 7 hashes
     * to 7.
     */
    @Override
    public int hashCode() {
        return realmGet$id();
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$logo(boolean logo) {
        this.logo = logo;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Builds a user from an id, a name and a logo flag.
     */
    public static final class Builder {
        private int id;
        private String name;
        private boolean logo;
        private String email;

        public final Builder id(int id) {
            this.id = id;
            return this;
        }

        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        public final Builder logo(boolean logo) {
            this.logo = logo;
            return this;
        }

        public final User build() {
            return new User(this);
        }
    }
}
