package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner view (the SDK is not served here and ads are not rebuilt): a
 * plain box that the layout marks as an ad. Loading does nothing.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the SDK requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
