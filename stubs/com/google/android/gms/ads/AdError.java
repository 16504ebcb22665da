package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad error. */
public class AdError {
}
