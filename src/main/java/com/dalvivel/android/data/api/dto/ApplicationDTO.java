/*
 * Builds the registration payload that describes this app installation: name, description, device
 * details, app version, bundle id and push token. The platform is fixed to ANDROID. The outer
 * object exposes only clientId and clientSecret. The builder never sets them, so on a built
 * instance they are null and only a parsed instance can carry them.
 */
package com.dalvivel.android.data.api.dto;

public class ApplicationDTO {
    private String name;
    private String description;
    private String platform;

    private String deviceType;
    private String deviceOs;
    private String deviceModel;
    private String appVersion;
    private String bundleId;

    private String deviceToken;

    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Each setter returns the builder for chaining. The fields clientId, clientSecret and deviceOs
     * have no setter and reach build() as null.
     */
    public static class Builder {
        private String name;
        private String description;
        private String clientId;
        private String clientSecret;
        private String deviceType;
        private String deviceOs;
        private String deviceModel;
        private String appVersion;
        private String bundleId;

        private String deviceToken;

        /**
         * Truncates the name to at most 50 chars, counted as UTF-16 units. A 60-char name keeps
         * its first 50, and a 50-char name is unchanged. A null name throws NullPointerException
         * from length().
         */
        public Builder setName(final String name) {
            final int MAX_LIMIT = 50;
            if (name.length() > MAX_LIMIT) {
                this.name = name.substring(0, MAX_LIMIT);
            } else {
                this.name = name;
            }
            return this;
        }

        public Builder setDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder setDeviceType(final String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setDeviceModel(final String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setAppVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setDeviceToken(final String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        /**
         * Copies the builder's current values into a new object, so later setter calls on the same
         * builder do not change instances already built.
         */
        public ApplicationDTO build() {
            ApplicationDTO dto = new ApplicationDTO();
            dto.name = name;
            dto.description = description;
            // The platform is hard-coded rather than taken from the builder, so every built
            // instance reports ANDROID.
            dto.platform = "ANDROID";
            dto.deviceType = deviceType;
            dto.deviceModel = deviceModel;
            dto.appVersion = appVersion;
            dto.deviceOs = deviceOs;
            dto.bundleId = bundleId;
            dto.deviceToken = deviceToken;
            dto.clientId = clientId;
            dto.clientSecret = clientSecret;
            return dto;
        }
    }
}
