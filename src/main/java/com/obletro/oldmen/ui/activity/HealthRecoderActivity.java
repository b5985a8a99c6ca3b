/*
 * Shows a grid of thirteen health category images and opens FollowDataListActivity for the one
 * tapped. The grid position is translated into one of the list screen's type codes and passed as
 * the "type" extra, so the order of the drawables in mList must match the position-to-type switch.
 * No requests are made here, so the success and failure callbacks do nothing.
 */
package com.obletro.oldmen.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.HealthRecoderAdapter;
import com.obletro.oldmen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthRecoderActivity extends BaseActivity {

    private GridView view;
    /**
     * Drawable ids in grid order, with grid position n showing element n.
     */
    List<Integer> mList = new ArrayList<Integer>();
    private int type;

    @Override
    protected void initViewsAndData() {
        setTitle("健康体验");
        view = (GridView) findViewById(R.id.gridView);
        mList.add(R.drawable.healtha);
        mList.add(R.drawable.healthb);
        mList.add(R.drawable.healthc);
        mList.add(R.drawable.healthd);
        mList.add(R.drawable.healthe);
        mList.add(R.drawable.healthf);
        mList.add(R.drawable.healthg);
        mList.add(R.drawable.healthh);
        mList.add(R.drawable.healthi);
        mList.add(R.drawable.healthj);
        mList.add(R.drawable.healthk);
        mList.add(R.drawable.healthl);
        mList.add(R.drawable.healthm);

        HealthRecoderAdapter adapter = new HealthRecoderAdapter(getApplicationContext());
        adapter.replaceList(mList);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the drawable order, not the type numbers. For example, position
                // 0 opens type 4 and position 2 opens type 1. Positions 9 and 11 map to 12 and 13,
                // which the list screen shows as empty without any request.
                switch (position) {
                    case 0:
                        type = FollowDataListActivity.TYPE4;
                        break;
                    case 1:
                        type = FollowDataListActivity.TYPE5;
                        break;
                    case 2:
                        type = FollowDataListActivity.TYPE1;
                        break;
                    case 3:
                        type = FollowDataListActivity.TYPE8;
                        break;
                    case 4:
                        type = FollowDataListActivity.TYPE2;
                        break;
                    case 5:
                        type = FollowDataListActivity.TYPE9;
                        break;
                    case 6:
                        type = FollowDataListActivity.TYPE6;
                        break;
                    case 7:
                        type = FollowDataListActivity.TYPE10;
                        break;
                    case 8:
                        type = FollowDataListActivity.TYPE3;
                        break;
                    case 9:
                        type = FollowDataListActivity.TYPE12;
                        break;
                    case 10:
                        type = FollowDataListActivity.TYPE7;
                        break;
                    case 11:
                        type = FollowDataListActivity.TYPE13;
                        break;
                    case 12:
                        type = FollowDataListActivity.TYPE11;
                        break;
                }
                // The chosen code travels as the "type" extra, which FollowDataListActivity reads
                // in initViewsAndData to pick its title, adapter and header.
                startActivity(new Intent(HealthRecoderActivity.this, FollowDataListActivity.class).putExtra("type", type));

            }
        });
    }

    @Override
    protected void onSuccess(int requestType, String result) {

    }

    @Override
    protected void onFailure(int requestType, String result) {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_health_recoder;
    }
}
