// Stand-in for the IronSource SDK's Placement class (no ad network here): the placement a rewarded
// video was shown for, with its reward.
package com.ironsource.mediationsdk.model;

/**
 * No getters, unlike the SDK's Placement.
 */
public class Placement {
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "Placement{" + placementName + ", " + rewardName + " x" + rewardAmount + "}";
    }
}
