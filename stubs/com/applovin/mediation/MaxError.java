// Stand-in for AppLovin MAX, which no registry here serves: see README.md.
package com.applovin.mediation;

public class MaxError {
    private final int mCode;

    public MaxError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
