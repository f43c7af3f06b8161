/*
 * Stand-in for the Google Mobile Ads SDK's AdMob extras (an ad service not rebuilt here): the
 * colour settings sent with a request.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
