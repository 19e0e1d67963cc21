package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad event listener. The stand-in never calls it, as no ad is ever
 * filled.
 */
public interface AdListener {
    /**
     * An interface here, unlike the SDK's abstract class, so implementers must define every
     * method.
     */
    void onAdClosed();

    void H();

    void I();
}
