/*
 * Stand-in for the Google Mobile Ads banner view (an ad service, not to be had here). It fetches
 * nothing: loadAd only shows a plain grey box of the banner's height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setMinimumHeight(AdSize.SMART_BANNER.getHeightInPixels(getContext()));
        setBackgroundColor(Color.LTGRAY);
    }
}
