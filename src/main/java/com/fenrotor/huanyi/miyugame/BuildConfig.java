package com.fenrotor.huanyi.miyugame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
