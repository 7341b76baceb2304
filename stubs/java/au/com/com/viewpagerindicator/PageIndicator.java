/*
 * Stand-in for the page indicator library (package au.com.com.viewpagerindicator): the served
 * build is an apklib for the old support library, which this build cannot use.
 */
package au.com.com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * The library's interface also has setCurrentItem and notifyDataSetChanged.
 */
public interface PageIndicator {
    void setViewPager(ViewPager view);
}
