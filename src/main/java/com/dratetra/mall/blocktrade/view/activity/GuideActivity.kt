/*
 * Shows a swipeable onboarding pager of full-width images. The go button slides into view only on
 * the last page. Either that button or the skip text opens HomeActivity and closes this screen.
 * Every time the activity is created it also stores the installed versionCode in the
 * APP_LOGIN_INFO preferences.
 */
package com.dratetra.mall.blocktrade.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.wsl.biscuit.utils.ScreenUtil
import com.wsl.biscuit.widget.base.BiscuitButton
import com.wsl.biscuit.widget.base.BiscuitTextView
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity
import com.dratetra.mall.common.utils.Utils

class GuideActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var jumpBtn: BiscuitTextView
    private lateinit var gotoBtn: BiscuitButton
    private lateinit var viewPager: ViewPager
    /**
     * Page order and page count come from this array: getCount and the last-page check in
     * onPageSelected both read its size.
     */
    private val images = arrayOf(
            R.mipmap.img_guide_1,
            R.mipmap.img_guide_2,
            R.mipmap.img_guide_3
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(true, this)
        setContentView(R.layout.activity_guide)
        initView()
        // The versionCode is written on creation, before any tap, so it is saved even if the user
        // leaves without finishing the guide.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionCode: Int = packageInfo.versionCode
        val sp = getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit?.let {
            it.putInt("versionCode", versionCode)
            it.apply()
        }
    }

    private fun initView() {
        jumpBtn = findViewById(R.id.btn_jump)
        viewPager = findViewById(R.id.viewPager)
        gotoBtn = findViewById(R.id.btn_goto)
        // The button starts offset downward by ScreenUtil.toDp(300), out of view, and
        // onPageSelected slides it between that offset and 0.
        gotoBtn.translationY = ScreenUtil.toDp(300).toFloat()
        viewPager.adapter = MyPagerAdapter()
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With three images the button appears only at position 2; going back to 0 or 1
                // animates it away again.
                if(position == images.size -1) {
                    gotoBtn.animate().translationY(0f).start()
                } else {
                    gotoBtn.animate().translationY(ScreenUtil.toDp(300).toFloat()).start()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        jumpBtn.setOnClickListener(this)
        gotoBtn.setOnClickListener(this)

        // Width over height, e.g. 1080/2340 ≈ 0.46 on a tall screen, falls under 0.55 and sets the
        // button's bottom margin to ScreenUtil.dp(50); 1080/1920 ≈ 0.56 keeps the layout's margin.
        val ratio = ScreenUtil.getScreenWidth() / ScreenUtil.getScreenHeight().toFloat()
        if(ratio < 0.55f) {
            val lp = gotoBtn.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = ScreenUtil.dp(50)
        }
    }

    /**
     * Skip and go share this handler, so both leave the guide the same way, and finish keeps Back
     * on the home screen from returning here.
     */
    override fun onClick(v: View?) {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private inner class MyPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return images.size
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(container.context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setImageResource(images[position])
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the view that instantiateItem added, so it can be removed directly.
            container.removeView(`object` as View)
        }

    }

}
