/*
 * Stand-in for Meta's Audience Network SDK, which no registry here serves: initializing does
 * nothing.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
