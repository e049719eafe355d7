/*
 * Read-only merchant account data: access token, email, and the linked rewards restaurant both as
 * an object and as an id, with no setters or defaults.
 */
package co.tellenia.models;

public class Merchant extends TelleniaObject {

    private String accessToken;
    private String email;
    private RewardsRestaurant restaurant;
    private String restaurantId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public RewardsRestaurant getRestaurant() {
        return restaurant;
    }

    public String getRestaurantId() {
        return restaurantId;
    }
}
