package com.badlogic.gdx.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Round-end interstitial of the rummy screen: loads one and shows it if it has already loaded.
 */
public class RoundEndInterstitial
{
    public static void show(Context context)
    {
        try {
            MobileAds.initialize(context, AdIds.appId);
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdIds.interstitialUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception exc) {
        }
    }
}
