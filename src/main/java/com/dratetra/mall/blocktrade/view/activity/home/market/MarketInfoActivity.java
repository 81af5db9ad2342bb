/*
 * Hosts a tab strip over a view pager of eight market category pages. The pages are built once in
 * a list that runs parallel to the title array. The first three are MarketLayoutFragment instances
 * given classifyId 1, 2 and 3, and the other five are EmptyFragment placeholders. The page shown
 * first is picked from the class id read through IntentUtil, and selected and unselected tabs
 * switch between two text styles.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.MarketLayoutFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.dynamic.EmptyFragment;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MarketInfoActivity extends BaseActivity {

    @ViewInject(R.id.market_info_tablayout)
    private TabLayout market_info_tablayout;
    @ViewInject(R.id.market_info_viewpager)
    private ViewPager market_info_viewpager;

    /**
     * Holds one fragment per title in the same order, so index i in this list and
     * marketPagerTitles[i] describe the same page.
     */
    private ArrayList<Fragment> MarketpagerList = new ArrayList<>();

    String classid;

    /**
     * The length of this array, 8, sets how many fragments initMarketFragment builds and therefore
     * the page count.
     */
    private String[] marketPagerTitles = new String[]{
            "生鲜集市", "矿产资源", "建材物资", "禽畜交易", "农粮大宗", "智慧工地", "专业市场", "对外贸易"
    };

    @Override
    protected void initView() {
        super.initView();
        setTitle("", R.mipmap.ic_back,  "", this);
        initMarketTablayout();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            // If the stored object is not a String, the ClassCastException is caught and classid
            // stays null, which opens page 0.
            classid = (String) IntentUtil.get().getActvityObj(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMarketTablayout() {
        // The adapter reads MarketpagerList only when asked for items, so filling the list on the
        // next line still happens before the pager uses it.
        MarketagerAdapter marketagerAdapter = new MarketagerAdapter(getSupportFragmentManager());
        initMarketFragment();
        // Tabs get the tab_layout_text custom view on first selection or deselection. Its
        // android.R.id.text1 view is where TabLayout puts the tab title, so restyling that view
        // changes the visible label.
        market_info_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_layout_text);
                }
                TextView tvTab = tab.getCustomView().findViewById(android.R.id.text1);
                tvTab.setTextAppearance(mContext, R.style.MyBTabLayoutTextAppearance);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_layout_text);
                }
                TextView tvTab = tab.getCustomView().findViewById(android.R.id.text1);
                tvTab.setTextAppearance(mContext, R.style.UnMyBTabLayoutTextAppearance);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        market_info_tablayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tabs_rounded_line_indicator));
        // setupWithViewPager makes TabLayout follow adapter changes on the pager, so when the
        // adapter is set on the next line the tabs are built from getPageTitle.
        market_info_tablayout.setupWithViewPager(market_info_viewpager);
        market_info_viewpager.setAdapter(marketagerAdapter);

        // classid holds the intent value here. Ids "1" to "3" open pages 0 to 2; any other value,
        // or none (null), stays on page 0.
        switch (String.valueOf(classid)) {
            case "1": //生鲜集市
                market_info_viewpager.setCurrentItem(0);
                break;
            case "2": //矿产资源
                market_info_viewpager.setCurrentItem(1);
                break;
            case "3": // 建材物资
                market_info_viewpager.setCurrentItem(2);
                break;
        }

    }

    private void initMarketFragment() {
        // Ids 1 to 3 go to pages 0 to 2, the same mapping the class id switch uses to pick the
        // starting page.
        int[] clssifyIds = {1, 2, 3};
        // the first three tabs show market data, the rest are placeholders
        for (int i = 0; i < marketPagerTitles.length; i++) {
            if (i < 3) {
                int classifyId = clssifyIds[i];
                MarketLayoutFragment layoutFragment = new MarketLayoutFragment();
                Bundle bundle = new Bundle();
                // Each market fragment gets its category as an int argument under the key
                // "classifyId".
                bundle.putInt("classifyId", classifyId);
                layoutFragment.setArguments(bundle);
                MarketpagerList.add(layoutFragment);
            } else {
                MarketpagerList.add(new EmptyFragment());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left: // 返回
                finish();
                break;
        }
    }

    class MarketagerAdapter extends FragmentPagerAdapter {
        public MarketagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position rather than creating a new fragment.
            return MarketpagerList.get(position);
        }

        @Override
        public int getCount() {
            return MarketpagerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position is always below 8 here, because getCount returns the list size, which
            // equals the title count.
            return marketPagerTitles[position];
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_info;
    }
}
