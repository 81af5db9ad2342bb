/*
 * Shows a data section whose tab bar swaps child fragments inside one container, plus an area
 * label that opens an area picker. onViewCreated registers with the event bus, builds the
 * key-to-fragment map and the tab data, and wires the tab listener. The first selection of a key
 * adds its fragment with the key as tag; later selections only hide the active fragment and show
 * the chosen one. Event bus messages either reapply a color filter to the whole window or refresh
 * the area label, and onDestroy drops the registration made in onViewCreated.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome

import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent
import com.dratetra.mall.blocktrade.view.activity.search.AreaSwitchActivity
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.ILocationChange
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.dynamic.DynamicFragment
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.dynamic.EmptyFragment
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.find.DataFindFragment
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.property.DataPropertyFragment
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_.StaticDataFragment
import com.dratetra.mall.blocktrade.view.myview.CascadeTabView
import com.dratetra.mall.common.utils.AppNameUtil
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.LogUtils
import com.dratetra.mall.common.utils.SPUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class BigDataFragment : Fragment() {

    private lateinit var addressTv: TextView
    private var anim = 0
    /**
     * Fragment instances created in onViewCreated, keyed by the same strings the tab listener
     * reads and uses as fragment tags.
     */
    private val fragmentMap = mutableMapOf<String, Fragment>()
    /**
     * Fragment currently shown in the container. The tab listener hides it before showing or
     * adding another.
     */
    private var activeFragment: Fragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_big_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        val toolbar = view.findViewById<View>(R.id.toolbar)
        // Grows the toolbar by the status bar height and pads its top by the same amount. Its
        // content sits below the status bar while its background extends behind it.
        toolbar.layoutParams.height += ScreenUtil.getStatusHeight()

        toolbar.setPadding(ScreenUtil.dp(15), ScreenUtil.getStatusHeight(), ScreenUtil.dp(15), 0)

        // Every key the tab listener can receive must be present in this map, because a missing
        // key makes the `!!` lookup throw.
        fragmentMap["static"] = StaticDataFragment()
        fragmentMap["dynamic"] = EmptyFragment()

        fragmentMap["dynamic-1"] = DynamicFragment(1)
        fragmentMap["dynamic-2"] = DynamicFragment(2)
        fragmentMap["dynamic-3"] = DynamicFragment(3)
        fragmentMap["dynamic-4"] = DynamicFragment(4)
        fragmentMap["dynamic-5"] = EmptyFragment()
        fragmentMap["dynamic-6"] = EmptyFragment()
        fragmentMap["dynamic-7"] = EmptyFragment()
        fragmentMap["dynamic-8"] = EmptyFragment()
        fragmentMap["dynamic-9"] = EmptyFragment()
        fragmentMap["dynamic-10"] = EmptyFragment()
        fragmentMap["dynamic-11"] = EmptyFragment()
        fragmentMap["dynamic-12"] = DynamicFragment(12)
        fragmentMap["dynamic-13"] = DynamicFragment(13)
        fragmentMap["dynamic-14"] = DynamicFragment(14)

        fragmentMap["find"] = DataFindFragment()
        fragmentMap["property"] = DataPropertyFragment()

        // `a to b to c` groups as `(a to b) to c`. Each map key is therefore a pair of tab key and
        // label, and each value is that tab's list of sub-tab key and label pairs. List order, not
        // the numeric suffix, sets the sub-tab order; for example, dynamic-12 comes right after
        // dynamic-4.
        val data = mapOf(
            "static" to "静态数据" to listOf(),
            "dynamic" to "动态数据" to listOf(
                "dynamic-1" to "校园商圈",
                "dynamic-2" to "智慧物业",
                "dynamic-3" to "生命纪念",
                "dynamic-4" to "矿产资源",
                "dynamic-12" to "智慧出行",
                "dynamic-13" to "节能环保",
                "dynamic-14" to "政采云",
                "dynamic-5" to "禽畜交易",
                "dynamic-6" to "农粮大宗",
                "dynamic-7" to "智慧工地",
                "dynamic-8" to "专业市场",
                "dynamic-9" to "对外贸易",
                "dynamic-10" to "智慧传媒",
                "dynamic-11" to "招商投资"
            ),
            "find" to "数据挖掘" to listOf(),
            "property" to "数据资产" to listOf()
        )
        val cascadeTabView = view.findViewById<CascadeTabView>(R.id.cascadeTabView)
        cascadeTabView.setOnTabChangeListener { path, _, _ ->
            val key = path.first

            val transaction = childFragmentManager.beginTransaction()
            // Looking up by tag first reuses a fragment the manager already holds, such as one
            // restored after recreation, instead of adding a second copy from the map.
            var fragment = childFragmentManager.findFragmentByTag(key)
            if (fragment == null) {
                fragment = fragmentMap[key]!!
                // On the very first add nothing is shown yet, so there is nothing to hide.
                if (activeFragment == null) {
                    transaction.add(R.id.fragmentContainer, fragment, key)
                } else {
                    transaction.hide(activeFragment!!)
                        .add(R.id.fragmentContainer, fragment, key)
                }
            } else {
                transaction.hide(activeFragment!!)
                    .show(fragment)
            }
            // Recorded so the next tab change knows which fragment to hide.
            activeFragment = fragment
            transaction.commit()
        }
        cascadeTabView.setData(data)
        // After a recreation the manager has restored the fragments added before; the one still
        // shown is the active one, so the first selection hides it.
        activeFragment = childFragmentManager.fragments.firstOrNull { !it.isHidden }
        cascadeTabView.setSelectedPosition(0, 0)

        addressTv = view.findViewById(R.id.tv_load_address)
        // Within this class, the label text changes again only when an SP_IS_AREA message arrives.
        addressTv.setOnClickListener {
            IntentUtil.get().goActivityObj(
                activity, AreaSwitchActivity::class.java, 0
            )
        }
        // Maps the area code held by BaseApp to a label, and unknown codes fall back to the same
        // label as BASE. onMessageEventMainThread repeats this chain, so both must change
        // together.
        if (BaseApp.getInstance().SHOP_AREA == "BASE") {
            addressTv.setText("隆阳区")
        } else if (BaseApp.getInstance().SHOP_AREA == "BS-WY") {
            addressTv.setText("瓦窑镇")
        } else if (BaseApp.getInstance().SHOP_AREA == "BS-LJ") {
            addressTv.setText("潞江镇")
        } else {
            addressTv.setText("隆阳区")
        }

        // The filter is set as the layer paint of the activity's decor view, so it applies to the
        // whole window and every fragment in it. The value passed to setSaturation sets its
        // strength.
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(1F) //设置饱和度
        val filter: ColorFilter = ColorMatrixColorFilter(cm)
        paint.colorFilter = filter
        requireActivity().window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    /**
     * MainThread mode delivers events on the UI thread, which the window and TextView calls below
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onMessageEventMainThread(messageEvent: MessageEvent) {
        LogUtils.e("TAG", "======MainThread=======" + messageEvent.message)
        // Reapplies the same window filter that onViewCreated sets.
        if ("REQUEST_BigData_DARK_Fragment" == messageEvent.message) {
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(1F) //设置饱和度
            val filter: ColorFilter = ColorMatrixColorFilter(cm)
            paint.colorFilter = filter
            requireActivity().window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else if ("SP_IS_AREA" == messageEvent.message) {
            if (BaseApp.getInstance().SHOP_AREA == "BASE") {
                addressTv.setText("隆阳区")
            } else if (BaseApp.getInstance().SHOP_AREA == "BS-WY") {
                addressTv.setText("瓦窑镇")
            } else if (BaseApp.getInstance().SHOP_AREA == "BS-LJ") {
                addressTv.setText("潞江镇")
            } else {
                addressTv.setText("隆阳区")
            }
        }
    }

    override fun onDestroy() {
        // The isRegistered check means unregister runs only while a registration is in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
