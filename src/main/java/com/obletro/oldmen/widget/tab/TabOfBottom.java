/*
 * Builds a bottom row of equal-width text buttons, one per entry passed to setFragments, and keeps
 * one of them highlighted. setFragments copies the entries and titles, then initTitles rebuilds
 * the buttons and highlights the first. A button click asks the attached ViewPager to move to that
 * page, so setViewPager has to be called before any click. titleSelected restyles the old and new
 * buttons, with currentSelectedButton recording which one is highlighted.
 */
package com.obletro.oldmen.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletro.oldmen.R;

import java.util.ArrayList;
import java.util.List;

public class TabOfBottom<T> extends RelativeLayout {
    /**
     * Index of the highlighted button, or -1 when none is, as right after the buttons are rebuilt.
     */
    private int currentSelectedButton = -1;
    private LinearLayout layout;
    private ViewPager viewpager;
    private Context context;
    private int singleButtonWidth = 90; // 每个按钮的宽度
    private int marginLeft = 0; // 每个菜单的左边距

    private List<T> fragments = new ArrayList<T>();// 所有菜单项的视图
    private List<String> titles = new ArrayList<String>();// 所有菜单项的显示标题

    private Drawable drawableSelect;
    private Drawable drawableNormal;

    public TabOfBottom(Context context, ViewPager viewPager, Context context2) {
        super(context2);
        this.context = context2;
        init();
    }

    public TabOfBottom(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public TabOfBottom(Context context, ViewPager viewPager) {
        this(context, viewPager, null);
    }


    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.activity_tab_of_bottom, this);
        layout = (LinearLayout) findViewById(R.id.layoutOfBottom);
        // Both drawables get bounds equal to their minimum size once and are then shared by every
        // button.
        drawableSelect = context.getResources().getDrawable(R.drawable.bottom_line);
        drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
        drawableNormal = context.getResources().getDrawable(R.drawable.bottom_none);
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After each layout pass, records the laid-out width of the first button, which the equal
        // weights and margins make roughly the width of each.
        if (layout != null) {
            View firstChild = layout.getChildAt(0);
            if (firstChild != null) {
                singleButtonWidth = firstChild.getWidth();
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewpager = viewPager;
    }

    /**
     * Clears its own lists, then copies the caller's entries into them, so the caller's lists are
     * left as they are; titles must have at least as many entries as fragments.
     */
    public void setFragments(List<T> fragments, List<String> titles, int marginLeft) {
        this.fragments.clear();
        this.titles.clear();
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        this.marginLeft = marginLeft;
        initTitles();
    }

    public List<T> getFragments() {
        return fragments;
    }

    private void initTitles() {
        if (fragments == null) {
            return;
        }
        // Resetting to -1 before removing the old buttons keeps titleSelected from restyling an
        // index that no longer holds the highlighted button.
        currentSelectedButton = -1;
        layout.removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            Button button = new Button(context);
            button.setText(titles.get(i));
            button.setBackgroundColor(getResources().getColor(R.color.transparent));
            button.setTextColor(getResources().getColor(R.color.menuNormal));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width 0 with weight 1 splits the row evenly; e.g. four titles give each button a
            // quarter of what remains after the four left margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins(marginLeft, 0, 0, 0);
            button.setBackground(drawableNormal);
            button.setLayoutParams(params);
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewpager.setCurrentItem(position, true);
                }
            });
            layout.addView(button);
        }
        // With no entries the row stays empty and nothing is highlighted.
        if (fragments.size() > 0) {
            titleSelected(0);
        }

    }

    public int size() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    //主响应方法
    public void titleSelected(int id) {
        // Selecting the already highlighted button does nothing, so repeated calls cost no
        // restyling.
        if (id == currentSelectedButton) {
            return;
        }
        // Returns the previous button to normal text, colour and background before the new one is
        // styled.
        if (currentSelectedButton != -1) {
            getButtonInLayout(currentSelectedButton).setSelected(false);
            getButtonInLayout(currentSelectedButton).setTypeface(Typeface
                    .defaultFromStyle(Typeface.NORMAL));
            getButtonInLayout(currentSelectedButton).setTextColor(
                    getResources().getColor(R.color.menuNormal));
            getButtonInLayout(currentSelectedButton).setBackground(drawableNormal);

        }

        // id must index an existing button; e.g. with button 0 highlighted, titleSelected(2)
        // clears button 0, makes button 2 bold with the select background, and stores 2.
        getButtonInLayout(id).setSelected(true);
        getButtonInLayout(id).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getButtonInLayout(id).setTextColor(
                getResources().getColor(R.color.menuPressed));
        getButtonInLayout(id).setBackground(drawableSelect);
        currentSelectedButton = id;
    }

    private Button getButtonInLayout(int id) {

        // getChildAt yields null for an index outside the children, and the instanceof test then
        // returns null as well.
        View view = layout.getChildAt(id);
        if (view instanceof Button) {
            return (Button) view;
        }
        return null;
    }

}
