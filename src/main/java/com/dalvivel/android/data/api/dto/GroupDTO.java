/*
 * A read-only description of a group as parsed: id, name, hash, the owning account, branding and
 * the set of component names it lists.
 */
package com.dalvivel.android.data.api.dto;

import java.util.Set;

public class GroupDTO {
    private int id;
    private String friendlyName;
    private String hash;
    private AccountDTO account;
    private Branding branding;
    /**
     * Null when absent; being a Set, a repeated name appears only once.
     */
    private Set<String> components;

    public Set<String> getComponents() {
        return components;
    }

    public int getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getHash() {
        return hash;
    }

    public AccountDTO getAccount() {
        return account;
    }

    public Branding getBranding() {
        return branding;
    }

    /**
     * Separate from AccountDTO.Branding: group branding has a header colour and a logo flag
     * instead of a background colour.
     */
    public static class Branding {
        private String headerColor;
        private String textColor;
        private boolean logo;

        public String getHeaderColor() {
            return headerColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public boolean isLogo() {
            return logo;
        }
    }
}
