/*
 * Builds one text tab per fragment in a horizontal row inside the scroll view and tracks which tab
 * is highlighted. setViewPager must be called before any tab is tapped, because the click handler
 * moves that pager. currentSelected holds the highlighted index. It lets titleSelected restyle
 * only the previous tab and ignore repeated calls for the same position.
 */
package com.obletro.oldmen.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.ui.fragment.oldmanstore.GoodsListFragment;

import java.util.List;

/**
 * 可横向滚动的分类标签栏：每个商品分类页一个标签，标题取自 GoodsListFragment.getTitle()。
 * Like TabOfBottom, a tap only moves the pager; the page change calls titleSelected to restyle the
 * tabs, and the selected tab is scrolled into view.
 */
public class PluginScrollView extends HorizontalScrollView {
    private LinearLayout layout;
    private ViewPager viewPager;
    /**
     * -1 means no tab is styled yet.
     */
    private int currentSelected = -1;

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // A horizontal scroll view holds a single child, so every tab goes into this row.
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setFragments(List<GoodsListFragment> fragments) {
        // Reset before the old tabs are removed. Otherwise, if the old selection was also 0,
        // titleSelected(0) below would skip styling the new first tab.
        currentSelected = -1;
        layout.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < fragments.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(fragments.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(getResources().getColor(R.color.menuNormal));
            // Each click listener captures its own final copy of the loop index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                }
            });
            layout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the first tab after a rebuild. The list must hold at least one fragment,
        // since child 0 must exist.
        titleSelected(0);
    }

    public void titleSelected(int position) {
        if (position == currentSelected) {
            return;
        }
        if (currentSelected != -1) {
            TextView old = (TextView) layout.getChildAt(currentSelected);
            old.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            old.setTextColor(getResources().getColor(R.color.menuNormal));
        }
        TextView tab = (TextView) layout.getChildAt(position);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab.setTextColor(getResources().getColor(R.color.menuPressed));
        currentSelected = position;
        // Scrolls so the selected tab is centred: its left edge minus half the spare width. With
        // left 400 and width 100 in a 360-wide bar, that gives 400 - 130 = 270. The result is
        // clamped at 0 for tabs near the start.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }
}
