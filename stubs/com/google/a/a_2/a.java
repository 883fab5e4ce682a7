// Stand-in for the ad SDK's mediation error codes.
package com.google.a.a_2;

public enum a {
	INTERNAL_ERROR
}
