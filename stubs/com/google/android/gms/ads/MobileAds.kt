// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms:play-services-ads),
// which is not served by any package registry here. Only the members that the app calls
// exist. There is no ad network: nothing is ever loaded or shown.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Completes at once: there are no ad adapters to start. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus())
    }
}
