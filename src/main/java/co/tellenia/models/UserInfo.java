package co.tellenia.models;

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

    public String getDisplayName() {
        return displayName;
    }
}
