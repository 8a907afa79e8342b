// Stand-in for the Google Mobile Ads SDK (not served here): no network, no ads. A load readies the
// interstitial at once; show() closes it at once and leaves it unloaded.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Does nothing in this stub, while the real AdView requests and shows a banner.
     */
    fun loadAd(request: AdRequest) {}
}

open class AdListener {
    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false
        private set
    private var listener: AdListener? = null

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun show() {
        isLoaded = false
        listener?.onAdClosed()
    }
}
