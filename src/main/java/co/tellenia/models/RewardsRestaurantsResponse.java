/*
 * List response whose items are RewardsRestaurant objects; it adds nothing to ListResponseObject.
 */
package co.tellenia.models;

public class RewardsRestaurantsResponse extends ListResponseObject<RewardsRestaurant> {}
