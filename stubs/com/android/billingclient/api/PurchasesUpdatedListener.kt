// Stand-in for the real Google Play Billing Library (com.android.billingclient:billing),
// which is not served by any package registry here. Only the members that the app calls
// exist. Billing is never available: no purchase is ever reported.
package com.android.billingclient.api

/** p0: the result; p1: the purchases, or null (names as in the app's override). */
fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?)
}
