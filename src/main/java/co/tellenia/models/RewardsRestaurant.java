/*
 * A place carrying rewards details: an integer cashback rate, a double threshold, display text,
 * logo and thumbnail URLs, and a RewardsRecord. record is the only field with a setter, so it can
 * be attached or replaced after the object is built; every other field is read-only here.
 */
package co.tellenia.models;

public class RewardsRestaurant extends TelleniaPlace {

    private int cashbackRate;
    private String description;
    private String logoUrl;
    private String name;
    private RewardsRecord record;
    private String subtitle;
    private double threshold;
    private String thumbnailUrl;

    public int getCashbackRate() {
        return cashbackRate;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public RewardsRecord getRecord() {
        return record;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setRecord(final RewardsRecord record) {
        this.record = record;
    }
}
