package com.badlogic.gdx.utils;

/**
 * Ad ids handed to the ad SDK: a is the application id, b the interstitial unit id. Plain
 * values that belong to no ad account.
 */
public class a
{
    public static String a = "okey-app-id";
    public static String b = "okey-interstitial-unit-id";
}
