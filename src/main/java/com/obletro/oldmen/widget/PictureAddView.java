/*
 * A GridView preset to three columns with 8dp gaps between columns and rows and no visible
 * selection highlight. Every constructor runs initView, so the same layout settings and item click
 * listener apply however the view is created, including from XML. The picked list is held in a
 * field and handed out directly by getPickedPicPathList.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obletro.oldmen.model.MedicineCategoryModel;
import com.obletro.oldmen.util.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

public final class PictureAddView extends GridView {
    private ArrayList<MedicineCategoryModel> mMsgImagePathList = new ArrayList<>();
    private int mMaxCount = 8;
    private PictureAddView mView;

    public PictureAddView(Context context) {
        super(context);
        initView();
    }

    public PictureAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PictureAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.mView = this;
        resetGridView();
        setOnItemClickListener(itemClickListener);
    }
    /**
     * Spacing goes through MeasureUtils.dp2px, so the 8dp gaps keep the same physical size across
     * screen densities.
     */
    private void resetGridView() {
        //设置gridview的列数
        setNumColumns(3);
        //设置gridview列间距
        setHorizontalSpacing(MeasureUtils.dp2px(getContext(), 8f));
        //设置gridview行间距
        setVerticalSpacing(MeasureUtils.dp2px(getContext(), 8f));
        setSelector(android.R.color.transparent);
    }

    public void setMaxPictureCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Returns the view's own list instance, so any change a caller makes to it is seen by this
     * view too.
     */
    public List<MedicineCategoryModel> getPickedPicPathList() {
        return this.mMsgImagePathList;
    }
}
