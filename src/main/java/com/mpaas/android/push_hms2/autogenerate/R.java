package com.mpaas.android.push_hms2.autogenerate;

/**
 * mpaas.android.push_hms2
 */
public final class R {

    private R() {
    }
}
