// Stand-in for Google Mobile Ads (play-services-ads is not served here): the members the app calls; no ad is ever served.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // Fails within the call, unlike the real asynchronous load.
        callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}
