// Stand-in for the real Google Play Billing Library (com.android.billingclient:billing),
// which is not served by any package registry here. Only the members that the app calls
// exist. Billing is never available: no purchase is ever reported.
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}
