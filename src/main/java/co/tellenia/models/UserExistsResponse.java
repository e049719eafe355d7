/*
 * Carries one boolean, exists, which reads false until it is set.
 */
package co.tellenia.models;

public class UserExistsResponse extends co.tellenia.models.TelleniaObject {
    private boolean exists;

    public boolean exists() {
        return exists;
    }
}
