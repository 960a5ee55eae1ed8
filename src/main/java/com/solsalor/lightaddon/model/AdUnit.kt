package com.solsalor.lightaddon.model

/**
 * Ad settings from the server: whether banners show, plus the banner and interstitial unit ids.
 */
data class AdUnit(val isBannerActive: Boolean?, val banner: String?, val interstitial: String?)
