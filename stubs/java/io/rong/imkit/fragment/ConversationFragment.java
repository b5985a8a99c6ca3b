// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a messaging service that
// cannot be had here: it keeps what the app gives it and opens conversations; no messages travel.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * A conversation screen. Its Uri (set, or else the activity's intent data) names the target;
 * it shows the target's name (user info, else the Uri's title, else the target id); a tap on it is a tap
 * on the target's portrait.
 */
public class ConversationFragment extends Fragment {

    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mUri == null) {
            mUri = getActivity().getIntent().getData();
        }
        TextView target = new TextView(getContext());
        target.setGravity(Gravity.CENTER);
        if (mUri != null) {
            String targetId = mUri.getQueryParameter("targetId");
            UserInfo userInfo = targetId == null ? null : RongIM.getInstance().getUserInfo(targetId);
            final UserInfo portrait = userInfo != null ? userInfo : new UserInfo(targetId, null, null);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a tap on the target's portrait
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(v.getContext(), Conversation.ConversationType.PRIVATE, portrait);
                    }
                }
            });
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                target.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(mUri.getQueryParameter("title"))) {
                target.setText(mUri.getQueryParameter("title"));
            } else {
                target.setText(targetId);
            }
        }
        return target;
    }
}
