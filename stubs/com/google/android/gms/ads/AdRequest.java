/*
 * Stand-in for the ad service's ad request (not rebuilt here), with the emulator's test-device
 * constant a.
 */
package com.google.android.gms.ads;

public class d_2 {
    /** The emulator's test-device id. */
    public static final String a = "EMULATOR";
}
