// Stand-in for the real Google Play Billing Library (com.android.billingclient:billing),
// which is not served by any package registry here. Only the members that the app calls
// exist. Billing is never available: no purchase is ever reported.
package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor() {

    /** Answers at once that billing is unavailable; onPurchasesUpdated is never called. */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(
            BillingResult(
                BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing is unavailable: Play Billing is not served in this build"
            )
        )
    }

    object BillingResponseCode {
        const val BILLING_UNAVAILABLE = 3
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): BillingClient {
            requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
            return BillingClient()
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context): Builder = Builder()
    }
}
