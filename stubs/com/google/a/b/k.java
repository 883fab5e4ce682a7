// Stand-in for the ad SDK's mediation network extras (marker).
package com.google.a.b;

public interface k {
}
