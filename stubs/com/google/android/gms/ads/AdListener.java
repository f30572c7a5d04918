package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (ad service, not served here): the ad events the app
 * overrides, all no-ops by default. The stand-in only ever calls onAdFailedToLoad (no fill).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
