package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad (the SDK is not served here and ads are not
 * rebuilt). It answers as a network with no ad to fill: nothing is ever loaded or shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    /** Sets the event listener. */
    public void d(AdEventListener listener) {
    }

    /** Loads an ad: there is none to fill. */
    public void c(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad, of which there is none. */
    public void i() {
    }
}
