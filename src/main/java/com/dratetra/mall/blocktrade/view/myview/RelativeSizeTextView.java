package com.dratetra.mall.blocktrade.view.myview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 三段文字：前缀（小号）+ 标记（大号）+ 后缀，例如 "¥" + "12.00"、"剩余 " + "300" + " 元额度可用"
 */
public class RelativeSizeTextView extends AppCompatTextView {
    private String startText = "";
    private String tagText = "";
    private String endText = "";

    public RelativeSizeTextView(Context context) {
        super(context);
    }

    public RelativeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartText(String text) {
        startText = text == null ? "" : text;
        show();
    }

    public void setTagText(String text) {
        tagText = text == null ? "" : text;
        show();
    }

    public void setEndText(String text) {
        endText = text == null ? "" : text;
        show();
    }

    private void show() {
        SpannableStringBuilder builder = new SpannableStringBuilder(startText);
        builder.setSpan(new RelativeSizeSpan(0.75f), 0, startText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int tagStart = builder.length();
        builder.append(tagText);
        builder.setSpan(new RelativeSizeSpan(1.25f), tagStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(endText);
        setText(builder);
    }
}
