/*
 * Stand-in for the Google Mobile Ads SDK's banner sizes (an ad service not rebuilt here).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full width. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Gives 50 even for SMART_BANNER, whereas the real smart banner's height varies with the
     * screen.
     */
    public int getHeight() {
        return height;
    }
}
