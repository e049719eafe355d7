/*
 * List response whose items are RewardsRecord objects; it adds nothing to ListResponseObject.
 */
package co.tellenia.models;

public class RewardsRecordsResponse extends ListResponseObject<RewardsRecord> {}
