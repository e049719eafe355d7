/*
 * List response whose items are RewardsTransaction objects; it adds nothing to ListResponseObject.
 */
package co.tellenia.models;

public class RewardsTransactionsResponse extends ListResponseObject<RewardsTransaction> {}
