/*
 * Hosts a one-to-one RongCloud chat screen inside this fragment. newInstance stores the title and
 * target id as arguments, and initViews copies them into fields. setData then builds a
 * conversation URI from those fields and places a ConversationFragment into the layout's frame, so
 * setData relies on initViews having run first.
 */
package com.obletro.oldmen.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseFragment;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public class ChartFragmnt extends BaseFragment {
    String title,targetId;

    /**
     * Values go through the arguments bundle so that Android can restore them if it recreates the
     * fragment.
     */
    public static ChartFragmnt newInstance(String title, String targetId){
        ChartFragmnt fragment=new ChartFragmnt();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putString("targetId",targetId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getContentVew() {
        return R.layout.fragment_chart;
    }

    @Override
    protected void initViews(View v) {
        title=getArguments().getString("title");
        targetId=getArguments().getString("targetId");

    }

    @Override
    protected void setData() {
        ConversationFragment fragment = new ConversationFragment();
        // rong://<packageName>/conversation/private?title=...&targetId=...
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("title", title)
                .appendQueryParameter("targetId", targetId)
                .build();
        fragment.setUri(uri);
        // The child fragment manager nests the chat inside this fragment, replacing whatever is in
        // chartFrameLayout.
        getChildFragmentManager().beginTransaction().replace(R.id.chartFrameLayout,fragment).commit();

    }

    @Override
    protected void onSuccess(int RequestCode, String jsonString) {

    }

    @Override
    protected void onFailure(int RequestCode, String jsonString) {

    }
}
