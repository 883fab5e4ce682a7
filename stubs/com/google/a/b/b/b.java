// Stand-in for the ad SDK's custom-event banner.
package com.google.a.b.b;

public interface b {
}
