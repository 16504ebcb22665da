package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the ad SDK's interstitial ad. With no ad network here, a load hands back an ad after
 * a short delay on the main looper, as a network load would; showing it reports shown, then
 * dismissed on the main looper, as if the user closed it.
 */
public class InterstitialAd {
    static final long LOAD_DELAY_MS = 500;

    private FullScreenContentCallback callback;

    /**
     * Ignores its arguments and never fails, unlike the SDK's network load.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> loadCallback.onAdLoaded(new InterstitialAd()), LOAD_DELAY_MS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Needs a callback set first, unlike the SDK.
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
