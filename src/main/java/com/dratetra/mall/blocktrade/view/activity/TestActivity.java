/*
 * Screen that assembles several widgets from a BaseActivity base: views bound through xUtils
 * @ViewInject, a title bar, a two-page GridViewPager of DiamondFragments and a MagicIndicator of
 * dot images. The indicator's selected page also resizes the pager. A TagFlowLayout shows fixed
 * strings, and the adapter records the positions of selected tags in indexs. Every registered
 * click target finishes the activity. The class also holds a separate image helper: startDownload
 * loads a bitmap through Glide, hands it to saveImageToGallery, and then reports the result to the
 * callback. Those two methods share the file they write through the currentFile field.
 */
package com.dratetra.mall.blocktrade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.user.SearchUserEntity;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.DiamondFragment;
import com.dratetra.mall.blocktrade.view.myview.flowlayout.FlowLayout;
import com.dratetra.mall.blocktrade.view.myview.flowlayout.TagAdapter;
import com.dratetra.mall.blocktrade.view.myview.flowlayout.TagFlowLayout;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.Utils;
import com.yhy.gvp.widget.GridViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.xutils.view.annotation.ViewInject;

public class TestActivity extends BaseActivity {


    /**
     * Each field is filled by xUtils from the matching view id; initListener calls methods on all
     * eight of them, so they must be bound before it runs.
     */
    @ViewInject(R.id.lil_main_shop)
    private LinearLayout lil_main_shop;
    @ViewInject(R.id.lil_main_lottery)
    private LinearLayout lil_main_lottery;
    @ViewInject(R.id.lil_main_home_service)
    private LinearLayout lil_main_home_service;
    @ViewInject(R.id.lil_main_online_payment)
    private LinearLayout lil_main_online_payment;
    @ViewInject(R.id.lil_main_curry_coin)
    private LinearLayout lil_main_curry_coin;
    @ViewInject(R.id.rtl_integrated_payment)
    private RelativeLayout rtl_integrated_payment;
    @ViewInject(R.id.rlt_main_repair_report)
    private RelativeLayout rlt_main_repair_report;
    @ViewInject(R.id.rlt_main_owner_decision)
    private RelativeLayout rlt_main_owner_decision;

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }


    /**
     * Set by saveImageToGallery and read in startDownload's finally block, so the success check
     * looks at the file written most recently.
     */
    private File currentFile;
    private DiamondFragment diamondFragment;
    private List<Fragment> mFragmentList;
    @ViewInject(R.id.grid_viewpager)
    GridViewPager gridViewpager;
    /**
     * Read in initData by the same index as marketPagerTitles; both arrays hold 15 entries, and a
     * shorter icon array would throw ArrayIndexOutOfBoundsException there.
     */
    private static final int[] workImg = {
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection, R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection};


    @ViewInject(R.id.indicator_container)
    MagicIndicator indicatorContainer;
    private TagFlowLayout mFlowLayout;
    private TagAdapter mRecordsAdapter;
    /**
     * Some strings repeat, so tag selection is tracked by position rather than by text.
     */
    private String[] mVals = new String[]{"Hello", "Android", "Weclome Hi ", "Button", "TextView"
            , "Hello", "Android", "Weclome", "Button ImageView", "TextView", "Helloworld", "Android", "Weclome Hello", "Button Text"
            , "TextView", "Hello", "Android", "Weclome Hi ", "Button", "TextView", "Hello"
            , "Android", "Weclome", "Button ImageView"};
    /**
     * Positions of the currently selected tags, in the order they were selected.
     */
    private ArrayList<Integer> indexs = new ArrayList<Integer>();


    @Override
    protected void initView() {
        super.initView();

        // Passing this makes title-bar clicks arrive in onClick below.
        setTitle(getString(R.string.order_details), R.mipmap.ic_back,  "", this);
        Utils.setStatusTextColor(true, TestActivity.this);
        initShow();


        mFlowLayout = findViewById(R.id.id_flowlayout);
        mRecordsAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false, so the view gets the flow layout's params
                // without being added; the flow layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(TestActivity.this).inflate(R.layout.exsku_tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                LogUtils.e(TAG, "======onSelected===" + position + "view" + view);
                // Appends the position without checking for duplicates; unSelected removes it
                // again.
                indexs.add(position);
                LogUtils.e(TAG, "======onSelected===" + indexs.toString());
            }

            @Override
            public void unSelected(int position, View view) {
                LogUtils.e(TAG, "======unSelected===" + position + "view" + view);
                for (int i = 0; i < indexs.size(); i++) {
                    // indexs.get(i) is unboxed for the comparison with an int, so values are
                    // compared, not Integer references.
                    if (indexs.get(i) == position) {
                        indexs.remove(i);
                    }
                }
                LogUtils.e(TAG, "======unSelected===" + indexs.toString());
            }

        };
        mFlowLayout.setAdapter(mRecordsAdapter);

    }


    List<SearchUserEntity> typeDatas = new ArrayList<>();
    private String[] marketPagerTitles = new String[]{"生鲜",
            "矿产", "建材", "禽畜", "大宗", "工地", "市场",
            "贸易", "生鲜", "矿产", "建材", "禽畜", "大宗", "工地", "市场"};

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //问题类型数据
        for (int i = 0; i < marketPagerTitles.length; i++) {
            SearchUserEntity typeData = new SearchUserEntity(marketPagerTitles[i], workImg[i], "");
            typeDatas.add(typeData);
        }
    }


    private void initShow() {
        mFragmentList = new ArrayList<>();
        // Two pages, each fragment receiving its own index as a string argument.
        for (int i = 0; i < 2; i++) {
            mFragmentList.add(DiamondFragment.newInstance(String.valueOf(i)));
        }
        Myadapter myadapter = new Myadapter(getSupportFragmentManager());
        gridViewpager.setAdapter(myadapter);

        //网格viewpager的指示器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // One dot per ten entries, rounded up. For example, with 15 entries, 15 / 10 = 1
                // full page and the remainder 5 adds one more, giving 2 dots; with no entries the
                // result is 0. The value is computed on every call, so it stays 0 until initData
                // has filled typeDatas.
                int fullPages = typeDatas.size() / 10;
                int count = typeDatas.size() % 10 > 0 ? fullPages + 1 : fullPages;
                return typeDatas == null ? 0 : count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each indicator title is a single dot image that starts unfocused.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(TestActivity.this);
                View customLayout = View.inflate(TestActivity.this, R.layout.item_indicator_container, null);
                final ImageView iv_image = customLayout.findViewById(R.id.iv_image);
                iv_image.setImageResource(R.drawable.point_unfocused);
                commonPagerTitleView.setContentView(customLayout);
                //自定义切换效果
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        iv_image.setVisibility(View.VISIBLE);
                        // Page 1 sets the pager height to 720 px and every other page to 480 px;
                        // both branches show the focused dot. The cast requires the pager's parent
                        // to be a LinearLayout.
                        if (index == 1) {
                            iv_image.setImageResource(R.drawable.point_focused);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridViewpager.getLayoutParams();
                            layoutParams.height = 720;
                            gridViewpager.setLayoutParams(layoutParams);
                        } else {
                            iv_image.setImageResource(R.drawable.point_focused);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridViewpager.getLayoutParams();
                            layoutParams.height = 480;
                            gridViewpager.setLayoutParams(layoutParams);
                        }

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // A deselected dot stays in place, unfocused.
                        iv_image.setImageResource(R.drawable.point_unfocused);
                    }

                    // Left empty, so dots switch at once with no transition during scrolling.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }


                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, only the dot titles.
                return null;
            }
        });
        indicatorContainer.setNavigator(commonNavigator);
        // Keeps the indicator's selection in step with the pager's scroll and page changes.
        ViewPagerHelper.bind(indicatorContainer, gridViewpager);

    }


    @Override
    protected void initListener() {
        super.initListener();
        // All eight views send clicks to onClick, which finishes the activity for each of them.
        rtl_integrated_payment.setOnClickListener(this);
        lil_main_curry_coin.setOnClickListener(this);
        lil_main_lottery.setOnClickListener(this);
        lil_main_shop.setOnClickListener(this);
        lil_main_online_payment.setOnClickListener(this);
        lil_main_home_service.setOnClickListener(this);
        rlt_main_repair_report.setOnClickListener(this);
        rlt_main_owner_decision.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity handles the click first; the switch then finishes the activity for every id
        // it lists.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;

            case R.id.lil_main_shop:
                finish();
                break;
            case R.id.lil_main_curry_coin:
                finish();
                break;
            case R.id.lil_main_lottery:
                finish();
                break;
            case R.id.lil_main_online_payment:
                finish();
                break;
            case R.id.lil_main_home_service:
                finish();
                break;
            case R.id.rtl_integrated_payment:
                finish();
                break;
            case R.id.rlt_main_repair_report:
                finish();
                break;
            case R.id.rlt_main_owner_decision:
                finish();
                break;


        }
    }


    /**
     * Serves the list built in initShow, so it must be constructed after mFragmentList is filled.
     */
    class Myadapter extends FragmentPagerAdapter {

        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }


    /**
     * 下载图片
     *
     * @param context
     * @param url         图片 URL
     * @param imgCallBack 回调
     */
    public void startDownload(final Context context, final String url, final ImageDownLoadCallBack imgCallBack) {
        // target.get() blocks the calling thread until Glide finishes or fails the load at
        // original size.
        Bitmap bitmap = null;
        try {
            FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            bitmap = target.get();
            if (bitmap != null) {
                saveImageToGallery(context, bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //回调下载结果
            if (bitmap != null && currentFile.exists()) {
                imgCallBack.onDownLoadSuccess(bitmap);
            } else {
                imgCallBack.onDownLoadFailed();
            }
        }
    }

    /**
     * 图片下载回调接口，下载成功时返回 bitmap
     */
    public interface ImageDownLoadCallBack {

        void onDownLoadSuccess(Bitmap bitmap);

        void onDownLoadFailed();
    }


    public void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "新建文件夹");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Named by the current time in milliseconds plus the .jpg suffix.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            // Quality 100 is the highest JPEG setting that Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether the write succeeded or threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
    }


}
