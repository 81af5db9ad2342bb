/*
 * Shows the discover screen's banner and links a BannerIndicatorView to a BannerLayout. When the
 * view is created, the indicator is sized to the banner's child count. Each page change the banner
 * reports then moves the highlight. Location updates are only stored.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.view.activity.mine.pay.widget.BannerLayout
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.BannerIndicatorView
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.ILocationChange

/**
 * 首页-大数据-发现
 */
class DataFindFragment : Fragment(), ILocationChange {

    private var location = "隆阳区"

    private var isViewInitialized = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_big_data_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bannerLayout = view.findViewById<BannerLayout>(R.id.bannerLayout)
        val indicatorView = view.findViewById<BannerIndicatorView>(R.id.indicatorView)
        // The slot count comes from the children present right after inflation.
        indicatorView.setItemCount(bannerLayout.childCount)
        bannerLayout.setOnPageChangeListener {
            // setCurrentPosition drops positions outside that count.
            indicatorView.setCurrentPosition(it)
        }
    }

    override fun onLocationChange(location: String) {
        this.location = location
    }
}
