/*
 * One rewards transaction with amount, cashback at an integer rate, redemption, a long timestamp
 * and a cancelled flag, plus a profile and ids. Only cancelled has a setter.
 */
package co.tellenia.models;

public class RewardsTransaction extends TelleniaObject {

    private double amount;
    private boolean cancelled;
    private double cashback;
    private int cashbackRate;
    private RewardsUserProfile profile;
    private double redemption;
    private String transactionId;
    private long ts;
    private String urId;
    private String userId;

    /**
     * Equal when urId and ts both match, whatever the amounts or transactionId; any object that is
     * not a RewardsTransaction, null included, is unequal. urId is dereferenced on this object, so
     * it must be set before equals is called.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof RewardsTransaction) {
            return urId.equals(((RewardsTransaction)object).getUrId()) && (ts == ((RewardsTransaction)object).ts);
        }
        return false;
    }

    public double getAmount() {
        return amount;
    }

    public double getCashback() {
        return cashback;
    }

    public int getCashbackRate() {
        return cashbackRate;
    }

    public RewardsUserProfile getProfile() {
        return profile;
    }

    public double getRedemption() {
        return redemption;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public long getTs() {
        return ts;
    }

    public String getUrId() {
        return urId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean canceled) {
        this.cancelled = canceled;
    }
}
