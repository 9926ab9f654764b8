/*
 * Stand-in for the ad service's request builder (not rebuilt here): it takes the test devices and
 * keywords that the app adds and builds an empty d_2 request.
 */
package com.google.android.gms.ads;

public class f_2 {

    /** Adds a test device. */
    public f_2 b(String device) {
        return this;
    }

    /** Adds a keyword. */
    public f_2 a(String keyword) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
