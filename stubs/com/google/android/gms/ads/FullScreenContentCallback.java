/*
 * In the SDK this is an abstract class with empty default methods.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad SDK's full-screen callback. */
public interface FullScreenContentCallback {
    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdShowedFullScreenContent();
}
