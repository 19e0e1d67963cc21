package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad (the SDK is not served here and ads are not
 * rebuilt). It answers as a network with no ad to fill: nothing is ever loaded or shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** There is no ad to fill. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the SDK returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad, of which there is none. */
    public void show() {
    }
}
