// Stand-in for Google Mobile Ads (play-services-ads is not served here): the members the app calls; no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
