/*
 * Lists users with a name, an avatar and a mark on the currently chosen user. The chosen id comes
 * from the second constructor or from changeUser, and getView compares it to each row's user id.
 * When a user has no avatar URL, a default drawable chosen by sex is shown instead; otherwise
 * ImageLoader fetches the avatar.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.widget.CircleImageView;

public class UserAdapter extends CommonBaseAdapter<UserInfo> {
    /**
     * Id of the chosen user. Rows whose getUserId equals it show the choose mark.
     */
    private String userId;
    /**
     * This constructor leaves userId null, so no row shows the mark until changeUser.
     */
    public UserAdapter(Context context) {
        super(context);
    }

    public UserAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final UserInfo userInfo = this.mList.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_user, null);
        }
        CircleImageView imageAvatar = (CircleImageView)contentView.findViewById(R.id.imageAvatar);
        TextView textUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        ImageView imgChoose = (ImageView) contentView.findViewById(R.id.img_choose);
        textUserName.setText(userInfo.getName());
        // The null check comes first, so with no chosen user every mark is hidden. INVISIBLE keeps
        // the mark's space, so names stay aligned whether or not a row is marked.
        if(userId != null && userId.equals(userInfo.getUserId())){
            imgChoose.setVisibility(View.VISIBLE);
        }else{
            imgChoose.setVisibility(View.INVISIBLE);
        }
        // An empty or null avatar falls back to a drawable. Sex 0 gives the man portrait, and any
        // other value, such as 1 or 2, gives the woman portrait.
        if(TextUtils.isEmpty(userInfo.getAvatar())){
            if(userInfo.getSex() == 0){
                imageAvatar.setImageResource(R.drawable.head_portrait_man);
            }else{
                imageAvatar.setImageResource(R.drawable.head_portrait_woman);
            }
        }else{
            ImageLoader.load(this.context, userInfo.getAvatar(), imageAvatar);
        }
        return contentView;
    }

    /**
     * Replaces the chosen id and redraws every row, so the old row loses its mark and the new one
     * gains it.
     */
    public void changeUser(String userId){
        this.userId = userId;
        this.notifyDataSetChanged();
    }
}
