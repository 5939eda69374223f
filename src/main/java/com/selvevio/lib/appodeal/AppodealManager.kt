/*
 * Wraps the Appodeal SDK for one activity, showing interstitials on a request-count schedule and
 * placing a banner into a given layout. Construction registers both callback sets, initializes the
 * SDK, caches one interstitial and publishes the instance as shared. Fullscreen requests go
 * through showFullscreenAd, which counts requests against gaps and reports back through the stored
 * fullscreen completion. Banner calls swap a fresh BannerView into the bar and report load results
 * through the stored banner completion. Each completion slot keeps only the latest callback passed
 * in.
 */
package com.selvevio.lib.appodeal

import android.app.Activity
import android.widget.LinearLayout
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import com.appodeal.ads.InterstitialCallbacks
import com.obtavan.sinhalanotes.common.printDebug

class AppodealManager(
    private val activity: Activity,
    private val appKey: String,
    private val gaps: Array<Int> = arrayOf(1, 5, 10)
) {

    enum class AdCompletionStatus {
        IGNORE,
        SUCCESS,
        FAILED
    }

    /**
     * Banner completion, invoked on every banner load or failure until it is replaced.
     */
    private var completion: ((AdCompletionStatus, String?) -> Unit)? = null
    private var fullscreenCompletion: ((AdCompletionStatus, String?) -> Unit)? = null
    /**
     * requestCounter counts all fullscreen requests and is never reset; displayCounter counts
     * shows actually started and indexes gaps.
     */
    private var requestCounter: Int = 0
    private var displayCounter: Int = 0

    private var adView: BannerView? = null

    private var bannerAdBar: LinearLayout? = null

    init {
        // The last instance built replaces shared; reading shared before any construction throws.
        shared = this
        initialize()
    }

    private fun initialize() {
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
            override fun onInterstitialLoaded(isPrecache: Boolean) {
                // The request that asked to show when loaded is shown now, past the gap check;
                // showWhenLoaded is reset first, so one load shows at most once.
                if (showWhenLoaded) {
                    showWhenLoaded = false
                    showAd()
                }
                printDebug("ZZZ Appodeal fullscreen ad loaded")
            }

            override fun onInterstitialFailedToLoad() {
                printDebug("ZZZ Appodeal fullscreen ad failed")
            }

            override fun onInterstitialShown() {
            }

            override fun onInterstitialShowFailed() {
            }

            override fun onInterstitialClicked() {
            }

            override fun onInterstitialClosed() {
                // The callback passed to the last showFullscreenAd.
                fullscreenCompletion?.invoke(AdCompletionStatus.SUCCESS, null)
            }

            override fun onInterstitialExpired() {
            }
        })

        Appodeal.setBannerCallbacks(object : BannerCallbacks {
            override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
                printDebug("ZZZ Appodeal banner ad success")
                completion?.invoke(AdCompletionStatus.SUCCESS, null)
            }

            override fun onBannerFailedToLoad() {
                printDebug("ZZZ Appodeal banner ad failed")
                completion?.invoke(AdCompletionStatus.FAILED, null)
            }

            override fun onBannerShown() {
            }

            override fun onBannerShowFailed() {
            }

            override fun onBannerClicked() {
            }

            override fun onBannerExpired() {
            }
        })

        Appodeal.initialize(activity, appKey, Appodeal.INTERSTITIAL or Appodeal.BANNER, false)
        // Auto-caching is off for interstitials, so caching happens only here and after a failed
        // show.
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false)
        Appodeal.cache(activity, Appodeal.INTERSTITIAL)
    }

    private var showWhenLoaded = false

    fun showFullscreenAd(showWhenLoaded: Boolean = false, completion: ((AdCompletionStatus, String?) -> Unit)? = null) {
        this.showWhenLoaded = showWhenLoaded
        this.fullscreenCompletion = completion
        // With the default gaps, the first request sees requestCounter 0 < 1 and reports IGNORE,
        // and the second sees 1 >= 1 and tries to show; the counter is raised only after the
        // check.
        if (shouldDisplayInterstitial() || showWhenLoaded) {
            showAd()
        } else {
            completion?.invoke(AdCompletionStatus.IGNORE, null)
        }
        requestCounter++
    }

    private fun shouldDisplayInterstitial(): Boolean {
        return if (displayCounter < gaps.size) {
            requestCounter >= gaps[displayCounter]
        } else false
    }

    private fun showAd() {
        // If nothing is cached, displayCounter stays put, so the next request retries the same
        // gap; with showWhenLoaded set, a later load still shows the ad and its close then reports
        // SUCCESS after this FAILED.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            displayCounter++
            Appodeal.show(activity, Appodeal.INTERSTITIAL)
        } else {
            Appodeal.cache(activity, Appodeal.INTERSTITIAL)
            fullscreenCompletion?.invoke(AdCompletionStatus.FAILED, "Interstitial Ad not loaded")
        }
    }

    fun closeBannerAd() {
        if (adView != null) {
            if (adView!!.parent != null) {
                bannerAdBar?.removeView(adView)
            }
        }
    }

    fun showBannerAdWithExistingUis() {
        makeBannerVisible()
    }

    fun showBannerAd(bannerAdBar: LinearLayout, completion: ((AdCompletionStatus, String?) -> Unit)? = null) {
        this.bannerAdBar = bannerAdBar
        this.completion = completion
        makeBannerVisible()
    }

    /**
     * Drops any previous banner view from the bar and adds a new one from the SDK; with no bar
     * set, nothing is added but show still runs.
     */
    private fun makeBannerVisible() {
        if (adView != null) {
            if (adView!!.parent != null) {
                bannerAdBar?.removeView(adView)
            }
        }
        adView = null
        adView = Appodeal.getBannerView(activity)
        bannerAdBar?.addView(adView)
        Appodeal.show(activity, Appodeal.BANNER_VIEW)
    }

    companion object {
        lateinit var shared: AppodealManager
    }
}
