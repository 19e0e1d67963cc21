package unnamed;

/**
 * Stand-in for the ads SDK's interstitial event listener. The stand-in never calls it, as no ad
 * is ever filled.
 */
public interface AdEventListener {
    void w();

    void H();

    void I();
}
