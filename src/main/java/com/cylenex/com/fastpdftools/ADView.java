/*
 * A LinearLayout that fills itself from the adview layout and starts loading a banner ad as soon
 * as it is built, so placing it in a layout is enough to show an ad. Every constructor ends in the
 * same setup step.
 */
package com.cylenex.com.fastpdftools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ADView extends LinearLayout {

    private LinearLayout mainLayout;
    private AdView mAdView;
    private int counter = 1;

    public ADView(Context context) {
        super(context);
        initComponent();
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public ADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    private void initComponent() {
        //Инициализация содержимого
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly to this layout, so the
        // findViewById calls below search among them.
        inflater.inflate(R.layout.adview, this);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
