/*
 * Stand-in for the ad service's ad request and its builder (not rebuilt here), with the
 * emulator's test-device constant.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The emulator's test-device id. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    /** Takes the test devices and keywords that the app adds and builds an empty request. */
    public static class Builder {

        public Builder addTestDevice(String device) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
