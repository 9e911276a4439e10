/*
 * Base activity that loads one interstitial ad when created and finishes itself around that ad.
 * The ad is shown as soon as it loads if the activity is visible, or later through showAds.
 * Dismissing the ad closes the activity, and if no ad is ready, showAds closes it directly.
 */
package brivefen.com.mathpuzzles.utils

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.brivefen.commons.helper.AppLogger

open class ResultBaseActivity : AppCompatActivity() {
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * True between onStart and onStop; it gates both showing the ad on load and finishing from
     * showAds.
     */
    private var isOpened: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) {}
        loadAd()
    }

    override fun onStart() {
        super.onStart()
        isOpened = true
    }

    override fun onStop() {
        super.onStop()
        isOpened = false
    }

    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, AppConstatnts.MathGame_Ads_Int, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
                AppLogger.debugLogs(msg = "LoadAdError")

            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd?.apply {
                    fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            finish()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Cleared once shown, so a later showAds call finishes the activity
                            // instead of showing the ad again.
                            mInterstitialAd = null
                        }

                    }
                }
                try {
                    // Shows the ad straight away only while the activity is visible and not
                    // already finishing; otherwise the ad waits for showAds.
                    if (isOpened && !isFinishing) {
                        showAds()
                    }
                    AppLogger.debugLogs(msg = "onAdLoaded")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun showAds() {

        if (mInterstitialAd != null) {
            mInterstitialAd?.let {
                it.show(this)
            }
        } else {
            // Finishes only when visible; a stopped activity just logs.
            if (isOpened) {
                finish()
            }
            AppLogger.debugLogs(msg = "The interstitial ad wasn't ready yet.")
        }
    }

}
