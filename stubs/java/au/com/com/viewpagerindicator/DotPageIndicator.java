/*
 * Stand-in page indicator (see PageIndicator): a dot per page of the pager it is given, the
 * current page's dot marked, following the pager's page changes.
 */
package au.com.com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DotPageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {
    private static final int DOT_COLOR = 0xFFB0A8C8;
    private static final int CURRENT_DOT_COLOR = 0xFF4A3C8C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public DotPageIndicator(Context context) {
        super(context);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float spacing = radius * 3;
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        for (int page = 0; page < count; page++) {
            paint.setColor(page == currentPage ? CURRENT_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x + page * spacing, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        setContentDescription("Page " + (position + 1) + " of " + pageCount());
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
