/*
 * Text view whose text has three parts, start at 0.75x, tag at 1.25x and end at normal size, kept
 * in fields and rebuilt into one spanned string by show on every change. Outside setText calls are
 * routed into the tag part, while show's own setText goes straight through, guarded by the showing
 * flag.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 三段文字：前缀（小号）+ 标记（大号）+ 后缀，例如 "¥" + "12.00"、"剩余 " + "300" + " 元额度可用"；
 * 外部 setText 设置的是标记，例如 setText("¥") 再 setEndText("12") 显示 "¥12"
 */
public class RelativeSizeTextView extends AppCompatTextView {
    private String startText = "";
    private String tagText = "";
    private String endText = "";
    /**
     * True only while show pushes its built text, so the override passes that call to the base
     * class.
     */
    private boolean showing;

    public RelativeSizeTextView(Context context) {
        super(context);
    }

    public RelativeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartText(String text) {
        // null is stored as empty so show can append without checks.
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

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 父类构造时字段还未初始化
        if (showing || startText == null) {
            // Also covers the base constructor's calls, which happen before this class's fields
            // are set.
            super.setText(text, type);
            return;
        }
        // Example: with start "¥" and empty end, setText("12.00") shows a small ¥ followed by a
        // large 12.00.
        setTagText(text == null ? null : text.toString());
    }

    private void show() {
        SpannableStringBuilder builder = new SpannableStringBuilder(startText);
        // Sizes are relative to the view's text size, e.g. 13sp text gives 9.75sp for the start
        // and 16.25sp for the tag.
        builder.setSpan(new RelativeSizeSpan(0.75f), 0, startText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int tagStart = builder.length();
        builder.append(tagText);
        builder.setSpan(new RelativeSizeSpan(1.25f), tagStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(endText);
        showing = true;
        setText(builder);
        showing = false;
    }
}
