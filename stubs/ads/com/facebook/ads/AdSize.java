/*
 * Stand-in for Meta's Audience Network banner size (a height in dp), which no registry here
 * serves.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
