/*
 * A web-view fragment that loads one of several bundled HTML big-data pages, picked by an index
 * kept in its arguments. The targetServer query parameter is set from getTargetServer. The base
 * class gets the address through getUrl, which builds it on the first call. Location updates only
 * replace the stored location string.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.dynamic

import android.os.Bundle
import android.view.View

import com.dratetra.mall.blocktrade.view.activity.statistics.BaseWebViewFragment
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.ILocationChange

class DynamicFragment() : BaseWebViewFragment(), ILocationChange {

    /**
     * The index goes into arguments rather than a field, so a fragment recreated through the
     * no-argument constructor still finds it.
     */
    constructor(index: Int) : this() {
        arguments = Bundle().apply { putInt("index", index) }
    }

    private var isViewInitialized = false

    /**
     * Default location until onLocationChange supplies another.
     */
    private var location = "隆阳区"

    /**
     * The URL is built once, on first use, from the index kept in the arguments (so a restored
     * fragment gets the same page). Any index not listed gives an empty URL.
     */
    private val url = lazy { when (arguments?.getInt("index")) {
        1 -> "file:///android_asset/statistics/pages/school/big-data-index.html?targetServer=${getTargetServer()}"
        2 -> "file:///android_asset/statistics/pages/realty-service/big-data-index.html?targetServer=${getTargetServer()}"
        3 -> "file:///android_asset/statistics/pages/life-commemorate/big-data-index.html?targetServer=${getTargetServer()}"
        4 -> "file:///android_asset/statistics/pages/mineral/big-data-index.html?targetServer=${getTargetServer()}"
        12 -> "file:///android_asset/statistics/pages/smart-cycling/big-data-index.html?targetServer=${getTargetServer()}"
        13 -> "file:///android_asset/statistics/pages/smart-cycling/energySaving.html?targetServer=${getTargetServer()}"
        14 -> "file:///android_asset/statistics/pages/zcy/big-data-index.html?targetServer=${getTargetServer()}"
        else -> ""
    } }

    override fun initData() {}

    override fun initView(view: View) {
        super.initView(view)
    }

    /**
     * The first read fixes the address, and later calls return that same string.
     */
    override fun getUrl() = url.value

    override fun onLocationChange(location: String) {
        this.location = location
    }
}
