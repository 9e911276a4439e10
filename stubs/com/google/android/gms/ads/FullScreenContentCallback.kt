// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms:play-services-ads),
// which is not served by any package registry here. Only the members that the app calls
// exist. There is no ad network: nothing is ever loaded or shown.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}
