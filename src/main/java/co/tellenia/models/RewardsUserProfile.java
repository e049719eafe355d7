/*
 * Profile with name, email and thumbnail URL. getDisplayName passes name, email and an empty
 * string, in that order, to StringUtils.pickNonEmptyString and returns its choice.
 */
package co.tellenia.models;

import co.tellenia.utils.StringUtils;

public class RewardsUserProfile extends TelleniaObject {

    private String email;
    private String name;
    private String thumbnailUrl;

    public String getDisplayName() {
        return StringUtils.pickNonEmptyString(getName(), getEmail(), "");
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
