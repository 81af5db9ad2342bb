// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): LinePagerIndicator, a rounded
// line along the bottom that slides under the selected title (as wide as the title, or as its
// content in MODE_WRAP_CONTENT), in the colour given for the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only MODE_WRAP_CONTENT is declared here, while the library also has MODE_MATCH_EDGE (0, the
 * default) and MODE_EXACTLY.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线宽同标题内容宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final List<float[]> positions = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int mode;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(0xFF1449CE);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        positions.clear();
        for (View title : titleViews) {
            float left = title.getLeft();
            float right = title.getRight();
            if (mode == MODE_WRAP_CONTENT && title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0) {
                View content = ((ViewGroup) title).getChildAt(0);
                left = title.getLeft() + content.getLeft();
                right = title.getLeft() + content.getRight();
            }
            positions.add(new float[]{left, right});
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || position >= positions.size()) {
            return;
        }
        float[] from = positions.get(position);
        float[] to = positions.get(Math.min(position + 1, positions.size() - 1));
        float height = 3 * getResources().getDisplayMetrics().density;
        line.set(from[0] + (to[0] - from[0]) * offset, getHeight() - height,
                from[1] + (to[1] - from[1]) * offset, getHeight());
        if (!colors.isEmpty()) {
            // The line takes just the current page's colour, while the library blends it with the
            // next page's colour by positionOffset during a scroll.
            paint.setColor(colors.get(position % colors.size()));
        }
        canvas.drawRoundRect(line, height / 2, height / 2, paint);
    }
}
