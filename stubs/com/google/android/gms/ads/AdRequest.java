package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (ad service, not served here): an empty request, made
 * by AdRequest.Builder().build().
 */
public class AdRequest {

    /** The error code (no fill) that loadAd reports through AdListener.onAdFailedToLoad. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
