package com.qh.diamonds;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
