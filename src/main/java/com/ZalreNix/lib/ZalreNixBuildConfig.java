/*
 * Answers the core library's BuildConfig.DEBUG flag, true for debug builds.
 */
package com.ZalreNix.lib;

import com.ZalreNix.lib.Core.BuildConfig;

public class ZalreNixBuildConfig {
    public static boolean BuildWithDebug() {
        return BuildConfig.DEBUG;
    }
}
