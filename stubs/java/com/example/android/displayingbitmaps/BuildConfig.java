// A small stand-in for the outside DisplayingBitmaps sample library (bitmap memory and disk caching), written from its callers.
package com.example.android.displayingbitmaps;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
