/*
 * Wraps an AMap location client set up for a single high-accuracy fix with caching off. The
 * constructor records privacy consent and builds the client and its options. Callers then register
 * a listener before calling startLocation so the one result has somewhere to go.
 */
package com.dratetra.mall.blocktrade.myutils

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class LocationManager(context: Context){

    private val locationClient: AMapLocationClient
    private val locationOption: AMapLocationClientOption

    init {
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient.updatePrivacyShow(context, true, true)
        locationClient = AMapLocationClient(context)
        locationOption = AMapLocationClientOption()
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // One-shot mode means each further fix needs another startLocation call.
        locationOption.isOnceLocation = true
        locationOption.isOnceLocationLatest = true
        locationOption.isLocationCacheEnable = false
        locationClient.setLocationOption(locationOption)
    }

    fun setLocationListener(listener: AMapLocationListener) {
        locationClient.setLocationListener(listener)
    }

    fun startLocation() {
        locationClient.startLocation()
    }
}
