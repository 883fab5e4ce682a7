package com.badlogic.gdx.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Round-end interstitial of the rummy screen: loads one and shows it if it has already loaded.
 */
public class c
{
    public static void a(Context context)
    {
        try {
            MobileAds.initialize(context, a.a);
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(a.b);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception exc) {
        }
    }
}
