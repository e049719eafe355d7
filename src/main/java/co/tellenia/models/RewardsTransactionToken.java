/*
 * Wraps a single RewardsTransaction; the no-argument constructor only delegates to the superclass.
 */
package co.tellenia.models;

public class RewardsTransactionToken extends TelleniaObject {

    private RewardsTransaction transaction;

    public RewardsTransactionToken() {
        super();
    }

    public RewardsTransaction getTransaction() {
        return transaction;
    }
}
