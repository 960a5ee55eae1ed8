// Stand-in for Google Mobile Ads (play-services-ads is not served here): the members the app calls; no ad is ever served.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
