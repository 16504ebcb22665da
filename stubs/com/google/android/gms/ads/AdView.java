package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ad SDK's banner view: with no ad network here, a load fills the banner with a plain grey placeholder. */
public class AdView extends View {
    /**
     * The SDK's AdView also reads the ad size and unit id from attrs.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
