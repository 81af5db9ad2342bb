package com.mpaas.android.push_honor.autogenerate;

/**
 * mpaas.android.push_honor
 */
public final class R {

    private R() {
    }
}
