/*
 * Realm-stored Account holding an id, a display name, a logo URL and two ARGB colours. It is built
 * either from an AccountDTO, which supplies the logo path and parsed branding colours with fixed
 * fallbacks, or through a Builder. The getters and the realmGet$ and realmSet$ accessors read and
 * write the fields through the AccountRealmProxyInterface methods. Equality and hashing depend
 * only on the id.
 */
package com.dalvivel.android.model;

import android.graphics.Color;

import com.dalvivel.android.data.api.dto.AccountDTO;
import com.dalvivel.android.util.AppPreferences;

import io.realm.AccountRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class Account extends RealmObject implements AccountRealmProxyInterface {

    int id;
    String friendlyName;
    String logoUrl;
    int backgroundColor;
    int textColor;

    public Account() {
        // Realm proxy hook
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Account(AccountDTO accountDTO) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(accountDTO.getId());
        realmSet$friendlyName(accountDTO.getFriendlyName());
        realmSet$logoUrl(AppPreferences.getMediaUrl(String.format("https://assets.example/customise/%s/@logo", accountDTO.getHash()), "customise/" + accountDTO.getHash() + "/@logo"));
        // Color.parseColor throws IllegalArgumentException for an unknown colour and
        // IndexOutOfBoundsException for an empty string. A failure on either colour resets both to
        // the defaults, even if the first one parsed.
        try {
            realmSet$backgroundColor(accountDTO.getBranding().getBackgroundColor() != null ?
                    Color.parseColor(accountDTO.getBranding().getBackgroundColor()) : 0xff37474f); //TODO hardcoded default
            realmSet$textColor(accountDTO.getBranding().getTextColor() != null ?
                    Color.parseColor(accountDTO.getBranding().getTextColor()) : 0xffffffff); //TODO hardcoded default
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            realmSet$backgroundColor(0xff37474f); //TODO hardcoded default
            realmSet$textColor(0xffffffff); //TODO hardcoded default
        }
    }

    /**
     * Takes the values collected by the Builder. Since the Builder only sets the id, the name and
     * logo stay null and both colours stay 0.
     */
    private Account(Builder builder) {
        realmSet$id(builder.id);
        realmSet$friendlyName(builder.friendlyName);
        realmSet$logoUrl(builder.logoUrl);
        realmSet$backgroundColor(builder.backgroundColor);
        realmSet$textColor(builder.textColor);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public String getLogoUrl() {
        return realmGet$logoUrl();
    }

    public int getBackgroundColor() {
        return realmGet$backgroundColor();
    }

    public int getTextColor() {
        return realmGet$textColor();
    }

    /**
     * Two accounts are equal when they are the same runtime class and have the same id. A Realm
     * proxy subclass and a plain Account with the same id are therefore not equal, because
     * getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        return realmGet$id() == account.realmGet$id();

    }

    @Override
    public int hashCode() {
        // The id serves directly as the hash, so it stays consistent with equals.
        return realmGet$id();
    }

    /**
     * These accessors read and write the fields directly. The public getters go through them
     * rather than touching the fields.
     */
    @Override
    public int realmGet$backgroundColor() {
        return backgroundColor;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$logoUrl() {
        return logoUrl;
    }

    @Override
    public int realmGet$textColor() {
        return textColor;
    }

    public void realmSet$backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$logoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void realmSet$textColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Collects the values for the private constructor. Only the id has a setter, so every other
     * field keeps its Java default.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private String logoUrl;
        private int backgroundColor;
        private int textColor;

        public Builder() {
        }

        public Builder id(int val) {
            id = val;
            return this;
        }

        public Account build() {
            return new Account(this);
        }
    }
}
