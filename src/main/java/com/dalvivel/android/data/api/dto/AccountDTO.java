/*
 * Holds an account's numeric id, display name, hash and branding colours. It has only getters and
 * no setters or constructors, so its fields are filled by reflection-based parsing or keep their
 * defaults.
 */
package com.dalvivel.android.data.api.dto;

public class AccountDTO {
    private int id;
    private String friendlyName;
    private String hash;
    private Branding branding;

    public int getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getHash() {
        return hash;
    }

    public Branding getBranding() {
        return branding;
    }

    /**
     * The colours are kept as the strings received, with no parsing or checking.
     */
    public static class Branding {
        private String backgroundColor;
        private String textColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }
    }
}
