/*
 * Rewards state for one user at one restaurant, keyed by both ids: a float balance, a transaction
 * count, the latest transaction and a profile. It has getters only; RewardsRestaurant attaches one
 * through setRecord.
 */
package co.tellenia.models;

public class RewardsRecord extends TelleniaObject {

    private float balance;
    private RewardsTransaction lastTransaction;
    private RewardsUserProfile profile;
    private String restaurantId;
    private int transactionCount;
    private String userId;

    public float getBalance() {
        return balance;
    }

    public RewardsTransaction getLastTransaction() {
        return lastTransaction;
    }

    public RewardsUserProfile getProfile() {
        return profile;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public String getUserId() {
        return userId;
    }
}
