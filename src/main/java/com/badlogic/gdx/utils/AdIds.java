package com.badlogic.gdx.utils;

/**
 * Ad ids handed to the ad SDK: the application id and the interstitial unit id. Plain
 * values that belong to no ad account.
 */
public class AdIds
{
    public static String appId = "okey-app-id";
    public static String interstitialUnitId = "okey-interstitial-unit-id";
}
