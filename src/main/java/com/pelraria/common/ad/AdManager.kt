package com.pelraria.common.ad

/**
 * Stand-in for the ad service, which is not part of this app: it loads nothing, so no ad is ever
 * ready, and showing one shows nothing.
 */
class AdManager {

    fun loadAd() {
    }

    fun isAdReady(): Boolean = false

    fun showAd() {
    }

    companion object {
        private val manager = AdManager()

        fun getInstance(): AdManager = manager
    }
}
