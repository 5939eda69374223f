// Stand-in for the Appodeal ad SDK, which is not served here; an ad service is not rebuilt. It
// loads no ads: isLoaded answers false, cache and show report a failed load through the callbacks
// that were set, and the banner view is empty. Only a test's own call sets `loaded`; a full-screen
// ad shown then has nothing to show, so it reports itself closed at once.
package com.appodeal.ads

import android.app.Activity
import android.content.Context
import android.view.View

object Appodeal {
    const val INTERSTITIAL = 3
    const val BANNER = 4
    /** The banner view type that show() takes for the view from getBannerView. */
    const val BANNER_VIEW = 64

    private var interstitialCallbacks: InterstitialCallbacks? = null
    private var bannerCallbacks: BannerCallbacks? = null

    /** False unless a test sets it; no ad is ever loaded here. */
    var loaded = false

    /** Ad types shown while `loaded` was set, in order. */
    val shown = mutableListOf<Int>()

    fun setInterstitialCallbacks(callbacks: InterstitialCallbacks) {
        interstitialCallbacks = callbacks
    }

    fun setBannerCallbacks(callbacks: BannerCallbacks) {
        bannerCallbacks = callbacks
    }

    fun initialize(activity: Activity, appKey: String, adTypes: Int, consent: Boolean) {}

    fun setAutoCache(adType: Int, autoCache: Boolean) {}

    fun cache(activity: Activity, adType: Int) {
        if (loaded) loadedAd(adType) else failedToLoad(adType)
    }

    fun isLoaded(adType: Int): Boolean = loaded

    fun show(activity: Activity, adType: Int): Boolean {
        if (!loaded) {
            failedToLoad(adType)
            return false
        }
        shown += adType
        if (adType == BANNER_VIEW) bannerCallbacks?.onBannerShown()
        else interstitialCallbacks?.run { onInterstitialShown(); onInterstitialClosed() }
        return true
    }

    fun getBannerView(activity: Activity): BannerView = BannerView(activity)

    private fun loadedAd(adType: Int) {
        if (adType == BANNER_VIEW) bannerCallbacks?.onBannerLoaded(0, false)
        else interstitialCallbacks?.onInterstitialLoaded(false)
    }

    private fun failedToLoad(adType: Int) {
        if (adType == BANNER_VIEW) bannerCallbacks?.onBannerFailedToLoad()
        else interstitialCallbacks?.onInterstitialFailedToLoad()
    }
}

/** An empty banner: it shows nothing and takes no room. */
class BannerView(context: Context) : View(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(0, 0)
}
