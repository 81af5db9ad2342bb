/*
 * Shows a detail screen for one type-tree node passed in the intent, with a year picker and, when
 * the node has children, a segment bar and an optional tab row that choose which node's data fills
 * the table. onCreate reads the node and sets the default year, then initSpinner wires the year
 * popup and initView wires the segment and tab listeners. Picking a segment or tab calls getData,
 * which posts the node id and year and fills tableView on code 200. A year change after something
 * has been shown goes through getRoot, which refetches the tree, replaces data and reloads. The
 * callbacks share selectedYear, isShow, showId and data.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.wsl.biscuit.widget.base.BiscuitTextView
import com.wsl.biscuit.widget.tab.BiscuitTabView
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.mvp.model.bigdata.DetailEty
import com.dratetra.mall.blocktrade.mvp.model.bigdata.TreeNodeEty
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter
import com.dratetra.mall.blocktrade.mvp.presenter.service.BigDataService
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder
import com.dratetra.mall.blocktrade.view.myview.SegmentationView
import com.dratetra.mall.common.base.BaseResponse
import com.dratetra.mall.common.utils.Utils

class StaticDataDetailActivity : AppCompatActivity() {


    /**
     * The node whose children drive the screen; set in onCreate and replaced by getRoot when a
     * refetched tree holds a node with the same id.
     */
    private var data: TreeNodeEty? = null
    private lateinit var tableView: TableView

    private lateinit var yearTv: BiscuitTextView
    private lateinit var popupWindow: ListPopupWindow
    private lateinit var segmentationView: SegmentationView
    /**
     * Becomes true once any node's data has been requested, and gates the year popup's reload.
     */
    var isShow: Boolean = false
    /**
     * Id of the node whose data was last requested.
     */
    var showId: String? = null
    /**
     * Must be assigned before initView runs, because initView's no-segment branch reads it right
     * away.
     */
    lateinit var selectedYear: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBar(this, true, true)
        Utils.setStatusTextColor(true, this)
        setContentView(R.layout.activity_big_data_static_detail)

        // The "data" extra is required; the cast to the non-null type throws if it is absent or
        // holds another type.
        data = intent.getSerializableExtra("data") as TreeNodeEty

        // Matches the first popup entry and is set before initView, which may call getData with it
        // immediately.
        selectedYear = "2020"
        initSpinner()
        initView()
    }

    private fun initSpinner() {
        yearTv = findViewById(R.id.tv_picker_value)
        // A popup position is an index into this array, so both the label and selectedYear come
        // from the same entry.
        val years = arrayOf("2020", "2021")
        popupWindow = ListPopupWindow(this)
        popupWindow.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, years))

        popupWindow.setAnchorView(yearTv)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // As a modal popup it takes focus, and a touch outside closes it.
        popupWindow.isModal = true
        popupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                yearTv.text = years[position]
                popupWindow.dismiss()
                // selectedYear is set before getRoot, because getData inside the callback reads it
                // rather than the argument.
                selectedYear = years[position]
                // The year change triggers a reload only after some node has been shown. Before
                // that, the new selectedYear is only used by the next load.
                if (isShow) {
                    getRoot(selectedYear)
                }
            }
        })
        yearTv.setOnClickListener {
            popupWindow.show()

        }
    }

    private fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = data!!.title

        val segmentationViewContainer = findViewById<View>(R.id.segmentationViewContainer)
        segmentationView = findViewById(R.id.segmentationView)

        val tabView = findViewById<BiscuitTabView>(R.id.tabView)
        tableView = findViewById(R.id.tableView)


        if (data!!.children.size >= 1) {
            // The tab index selects a child. With more than one grandchild a tab row is built,
            // with none the child itself is loaded, and with exactly one that grandchild is loaded
            // with the tab row hidden. For example, a child with three grandchildren shows three
            // tabs and loads nothing until one is tapped.
            segmentationView.setOnTabChangeListener {
                val child = data!!.children[it]

                if (child.children.size > 1) {
                    // Clears the tabs of the previously chosen segment before this child's
                    // grandchildren are added.
                    tabView.removeAllTabs()
                    tabView.visibility = View.VISIBLE
                    for (grandchild in child.children) {
                        tabView.addTab(BiscuitTabView.Tab(grandchild.title))
                    }
                    tabView.addOnTabChangeListener(object : BiscuitTabView.OnTabChangeListener {
                        override fun onTabChange(
                            lastSelectedTabView: BiscuitTabView.TabItemLayout?,
                            currentSelectedTabView: BiscuitTabView.TabItemLayout,
                            tab: BiscuitTabView.Tab,
                            position: Int
                        ) {
                            // selectedYear is read when the tab is tapped, so tabs built earlier still
                            // use the currently chosen year.
                            getData(child.children[position].id, selectedYear)
                            showId = child.children[position].id
                            isShow = true

                        }
                    })
                    tabView.build()
                } else {
                    tabView.visibility = View.GONE
                    if (child.children.isEmpty()) {
                        getData(child.id, selectedYear)
                        showId = child.id
                        isShow = true
                    } else {
                        getData(child.children[0].id, selectedYear)
                        showId = child.children[0].id
                        isShow = true
                    }

                }
            }

            // Segment labels are the children's titles in order, so a segment index is also an
            // index into data.children.
            segmentationView.setOptions(data!!.children.map {
                return@map it.title
            })
        } else {
            // Without children there is nothing to segment, so the whole segment bar is hidden.
            segmentationViewContainer.visibility = View.GONE

            if (data!!.children.size > 0) {
                showId = data!!.children[0].id
                getData(data!!.children[0].id, selectedYear)
                isShow = true
            } else {
                isShow = false
            }

        }

    }

    /**
     * Builds a body with typeId and yearNum, sends it through the record API, and passes the
     * response's DetailEty to the table.
     */
    fun getData(id: String, yearNum: String) {

        Log.e("TAG", "---data1--444444444444444444444444--id" + id + "------yearNum---" + yearNum)
        val body =
            RequestBodyBuilder.getBuilder().add("typeId", id).add("yearNum", yearNum).build()
        val service = RetrofitPresenter.createRecordAPi(BigDataService::class.java)
        RetrofitPresenter.request(service.getDataList(body),
            object : RetrofitPresenter.IResponseListener<BaseResponse<DetailEty>> {
                override fun onSuccess(mResponse: BaseResponse<DetailEty>) {
                    // Other codes leave the table showing whatever it held before.
                    if (mResponse.code == 200) {
                        tableView.setData(mResponse.data)
                    }
                }

                // Failures are ignored, so the previous table content stays visible.
                override fun onFail(mResult: String) {
                }
            })

    }

    // Reloads the type tree for the chosen year and refreshes the current node.
    private fun getRoot(yearNum: String) {

        // Fetches the whole type tree for the given year, not just the current node.
        RetrofitPresenter.request(RetrofitPresenter.createRecordAPi(BigDataService::class.java).getAllType(yearNum),
            object : RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<TreeNodeEty>>> {
                override fun onSuccess(mResponse: BaseResponse<ArrayList<TreeNodeEty>>) {
                    if (mResponse.code == 200) {
                        var i = 0
                        while (i < mResponse.data.size) {
                            // The current root is found by id in the new tree, and the loop keeps
                            // scanning after a match.
                            if (data!!.id.equals(mResponse.data[i].id)) {
                                // A matching node without children is ignored, so data keeps its
                                // old value and no reload happens.
                                if (mResponse.data[i].children != null && mResponse.data[i].children.size > 0) {
                                    showId = mResponse.data[i].children[0].id
                                    data = mResponse.data[i]
                                    // If the first child has its own children, initView rebuilds
                                    // title, segments and listeners from the new node. Otherwise
                                    // the first child is loaded directly and only the segment
                                    // labels are reset.
                                    if (mResponse.data[i].children[0].children != null && mResponse.data[i].children[0].children.size > 0) {
                                        initView()
                                    } else {
                                        getData(mResponse.data[i].children[0].id, selectedYear)
                                        segmentationView.setOptions(data!!.children.map {
                                            return@map it.title
                                        })
                                    }
                                    isShow = true
                                }
                            }
                            i++
                        }
                    }
                }

                override fun onFail(mResult: String) {
                }
            })
    }
}
