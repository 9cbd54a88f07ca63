// Stand-in for the StartApp ad SDK's StartAppAd, an ad service that is not rebuilt here: it keeps
// the members the app calls and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public static void showAd(Context context) {
    }
}
