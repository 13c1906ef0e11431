package com.elderel.tiaotiao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
