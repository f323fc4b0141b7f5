package ua.evsalor.android.frontend;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
