// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms:play-services-ads),
// which is not served by any package registry here. Only the members that the app calls
// exist. There is no ad network: nothing is ever loaded or shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/** No instance is ever made: every load fails, so there is never an ad to show. */
abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        /** Same value as the real AdRequest.ERROR_CODE_NETWORK_ERROR. */
        private const val ERROR_CODE_NETWORK_ERROR = 2
        private const val ERROR_DOMAIN = "com.google.android.gms.ads"

        /** Answers at once with onAdFailedToLoad: there is no ad network here. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            loadCallback.onAdFailedToLoad(
                LoadAdError(
                    ERROR_CODE_NETWORK_ERROR,
                    "No ad network: ads are not served in this build (ad unit $adUnitId)",
                    ERROR_DOMAIN
                )
            )
        }
    }
}
