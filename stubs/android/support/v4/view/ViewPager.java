package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: shows one page of its adapter at a time and
 * tells a listener (the page indicator) which page is current.
 */
public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem = -1;
    private Object currentPage;
    private Runnable pageChangeListener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0, false);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        if (pageChangeListener != null) {
            pageChangeListener.run();
        }
    }

    public void setPageChangeListener(Runnable listener) {
        pageChangeListener = listener;
    }
}
