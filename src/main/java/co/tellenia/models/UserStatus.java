/*
 * Wraps one status string, set empty in the constructor so an unpopulated object returns empty
 * rather than null.
 */
package co.tellenia.models;

public class UserStatus  extends TelleniaObject {
    private String userStatus;

    public UserStatus() {
        userStatus = "";
    }

    public String getUserStatus() {
        return userStatus;
    }
}
