// Stand-in for the real Google Play Billing Library (com.android.billingclient:billing),
// which is not served by any package registry here. Only the members that the app calls
// exist. Billing is never available: no purchase is ever reported.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
