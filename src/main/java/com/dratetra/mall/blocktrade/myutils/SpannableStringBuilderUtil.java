/*
 * Makes ranges of agreement text clickable: each range gets a ProtocolSpan carrying a protocol
 * code, and a tap opens UserProtocolActivity with that code. The text keeps its link color but
 * loses the underline. The caller must also make the TextView pass clicks to spans, or taps do
 * nothing.
 */
package com.dratetra.mall.blocktrade.myutils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.login.UserProtocolActivity;
import com.dratetra.mall.common.utils.IntentUtil;

/**
 * 协议文字中的《…》可点击：打开对应的协议页
 */
public class SpannableStringBuilderUtil {
    /** UserProtocolActivity 的协议编号：商家入驻协议、用户注册协议、隐私政策 */
    private static final int SHOP_PROTOCOL = 10;
    private static final int USER_PROTOCOL = 11;
    private static final int PRIVACY_POLICY = 13;

    /**
     * 商家入驻协议
     */
    public static SpannableStringBuilder setSpannableStringBuilder(Context context, SpannableStringBuilder builder, int start, int end) {
        // start and end are character indices, end exclusive; EXCLUSIVE_EXCLUSIVE keeps text typed
        // at either edge out of the span.
        builder.setSpan(new ProtocolSpan(context, SHOP_PROTOCOL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 用户注册协议及隐私政策
     */
    public static SpannableStringBuilder setSpannableStringBuilder(Context context, SpannableStringBuilder builder, int start1, int end1, int start2, int end2) {
        // Two separate ranges, each opening its own protocol page; setSpan rejects ranges that
        // fall outside the builder's text.
        builder.setSpan(new ProtocolSpan(context, USER_PROTOCOL), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ProtocolSpan(context, PRIVACY_POLICY), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Keeps the Context it is built with, so it lives as long as the text holding the span.
     */
    private static class ProtocolSpan extends ClickableSpan {
        private final Context context;
        private final int code;

        ProtocolSpan(Context context, int code) {
            this.context = context;
            this.code = code;
        }

        @Override
        public void onClick(View widget) {
            // The protocol code is passed as the activity's object, which UserProtocolActivity
            // reads to choose its page.
            IntentUtil.get().goActivityObj(context, UserProtocolActivity.class, code);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link gets this blue color and no underline instead of
            // the default styling.
            ds.setColor(ContextCompat.getColor(context, R.color.tv_blue_4D74DB));
            ds.setUnderlineText(false);
        }
    }
}
