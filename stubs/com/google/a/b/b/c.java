// Stand-in for the ad SDK's custom-event interstitial.
package com.google.a.b.b;

public interface c {
}
