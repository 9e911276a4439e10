package brivefen.com.mathpuzzles

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PurchaseActivityTest : AppTest() {
    /** Billing answers "unavailable" at once: the screen just stays open, with nothing started or shown. */
    @Test
    fun unpaidBillingLeavesTheScreenOpenAndQuiet() {
        val screen = start(PurchaseActivity::class.java)
        // Runs the billing reply posted to the main looper before the checks.
        idle()
        assertFalse(screen.isFinishing)
        assertNull(nextStarted(screen))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getLatestToast())
    }
}
