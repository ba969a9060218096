/*
 * Stand-in for the Unity Ads SDK, which no registry here serves. It serves no ads: it keeps only
 * the state that the app's ad paths read (initialized once initialize was called, a placement
 * ready once it was loaded, and used up once it was shown) and shows nothing.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
        loaded.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        loaded.remove(placementId);
    }
}
