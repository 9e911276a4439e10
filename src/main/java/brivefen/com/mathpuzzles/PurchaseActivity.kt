/*
 * Shows the purchase screen and sets up a Play Billing client that sends purchase updates back to
 * this activity, which is its listener. The client is built in onCreate and connects at once; the
 * setup result arrives later through the anonymous state listener.
 */
package brivefen.com.mathpuzzles

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Assigned in onCreate; reading it before then throws, because a lateinit property has no
     * value until that point.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parchase)
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                billingResult.responseCode
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
        TODO("Not yet implemented")
    }
}
