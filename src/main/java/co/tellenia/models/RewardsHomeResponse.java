/*
 * Rewards home data made of a restaurants list, a favourites list and an enabled flag; the lists
 * start empty and the flag false, so an unpopulated response reads as no restaurants and disabled.
 */
package co.tellenia.models;

import java.util.ArrayList;
import java.util.List;

public class RewardsHomeResponse extends TelleniaObject {

    private List<RewardsRestaurant> restaurants = new ArrayList<>();
    private List<RewardsRestaurant> favourites = new ArrayList<>();
    private boolean enabled = false;

    public List<RewardsRestaurant> getFavourites() {
        return favourites;
    }

    public List<RewardsRestaurant> getRestaurants() {
        return restaurants;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
