/*
 * Carries the fields of an account sign-up request as a write-once object filled through a fluent
 * builder. The builder keeps its own copy of every field, and build() passes it to the private
 * constructor, which copies each value across in one pass. Later builder calls therefore don't
 * change an object already built. The class has no getters or setters, so its fields are set only
 * through the builder.
 */
package com.dalvivel.android.data.api.dto;

public class SignUpDto {

    private String name;
    private String username;
    private String email;
    private String password;
    private String timezone;
    private String organisationFriendlyName;
    private String organisationName;
    private String packageName;
    private String locale;
    /**
     * Boolean flags default to false, and string fields to null, whenever the matching builder
     * method is never called.
     */
    private boolean useOwnDomain;
    private boolean brandedMobileApp;
    private boolean subscribeToNews;

    /**
     * Only Builder.build() can call this. It copies each of the twelve builder fields, so the new
     * object holds the values the builder had at that moment.
     */
    private SignUpDto(Builder builder) {
        name = builder.name;
        username = builder.username;
        email = builder.email;
        password = builder.password;
        timezone = builder.timezone;
        organisationFriendlyName = builder.organisationFriendlyName;
        organisationName = builder.organisationName;
        packageName = builder.packageName;
        locale = builder.locale;
        useOwnDomain = builder.useOwnDomain;
        brandedMobileApp = builder.brandedMobileApp;
        subscribeToNews = builder.subscribeToNews;
    }

    /**
     * Each setter returns the same builder so calls can be chained in any order. Setting a field
     * twice keeps the last value. One builder can build several objects, and each build() returns
     * a separate instance.
     */
    public static final class Builder {
        private String name;
        private String username;
        private String email;
        private String password;
        private String timezone;
        private String organisationFriendlyName;
        private String organisationName;
        private String packageName;
        private String locale;
        private boolean useOwnDomain;
        private boolean brandedMobileApp;
        private boolean subscribeToNews;

        public Builder() {
        }

        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        public final Builder username(String username) {
            this.username = username;
            return this;
        }

        public final Builder email(String email) {
            this.email = email;
            return this;
        }

        public final Builder password(String password) {
            this.password = password;
            return this;
        }

        public final Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public final Builder organisationFriendlyName(String organisationFriendlyName) {
            this.organisationFriendlyName = organisationFriendlyName;
            return this;
        }

        public final Builder organisationName(String organisationName) {
            this.organisationName = organisationName;
            return this;
        }

        public final Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public final Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public final Builder useOwnDomain(boolean useOwnDomain) {
            this.useOwnDomain = useOwnDomain;
            return this;
        }

        public final Builder brandedMobileApp(boolean brandedMobileApp) {
            this.brandedMobileApp = brandedMobileApp;
            return this;
        }

        public final Builder subscribeToNews(boolean subscribeToNews) {
            this.subscribeToNews = subscribeToNews;
            return this;
        }

        /**
         * Repeated calls give distinct objects with equal field values. No field is checked, so a
         * missing email or password still builds.
         */
        public final SignUpDto build() {
            return new SignUpDto(this);
        }
    }
}
