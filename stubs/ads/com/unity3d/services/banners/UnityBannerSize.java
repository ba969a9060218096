/*
 * Stand-in for the Unity Ads banner size (in dp), which no registry here serves.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {

    final int width, height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
