package ews.mobile.lushan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
