/*
 * Streams a fixed remote video with on-screen controls as soon as the view is set up, closes when
 * the back icon is tapped, and stops and releases the player when the activity is destroyed.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

public class AboutCompanyActivity extends BaseActivity {
    @ViewInject(R.id.vv_us_medio)
    private VideoView videoView;
    /**
     * Being public and static, this address can be read by other classes without an instance of
     * the activity.
     */
    public static final String videoUrl = "https://static.company.example/platform/video/about_us_video.mp4";

    @Override
    protected void initView() {
        super.initView();
        setTitle("", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true, this);
        playVideo();
    }

    private void playVideo(){
        // The MediaController gives the user pause, play and seek controls attached to the video
        // view.
        videoView.setMediaController(new MediaController(this));
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.start();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only iv_left closes the screen; setTitle was given this activity as its click listener.
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback runs only while the video is playing, but suspend runs whenever the view
        // exists, releasing the player.
        if (null != videoView) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.suspend();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_company;
    }
}
