/*
 * Stand-in for the carousel library's zoom listener (package au.com.azoft.carousellayoutmanager),
 * which no registry here serves: items shrink with their distance from the centre.
 */
package au.com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f / (1f + Math.abs(itemPositionToCenterDiff) / 2f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
