package co.tellenia.models;

import co.tellenia.utils.StringUtils;

/**
 * The signed-in user as the login calls return it; provider is "facebook" or "google" for a
 * social sign-in and null for email.
 */
public class UserInfo extends TelleniaObject {

    private String accessToken;
    private String provider;
    private String email;
    private String thumbnailUrl;
    private String displayName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getEmail() {
        return email;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The name, else the email (an email sign-up has no name), as RewardsUserProfile does.
     */
    public String getDisplayName() {
        return StringUtils.pickNonEmptyString(displayName, email, "");
    }
}
