/*
 * Shows a full-screen, untitled dialog that loads one image address into an ImageView and closes
 * on a tap.
 */
package com.obletro.oldmen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.util.ImageLoader;

/**
 * 心电图大图：全屏显示一条心电记录的图 (its picture address, Peecg.ecg), 点击关闭。
 */
public class PeecgBigFragment extends DialogFragment {

    public static PeecgBigFragment newInstance(String ecg) {
        PeecgBigFragment fragment = new PeecgBigFragment();
        Bundle bundle = new Bundle();
        // The address is stored under the key "date"; onCreateView reads the same key, so the two
        // must change together.
        bundle.putString("date", ecg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen black theme makes the dialog cover the whole screen, including the status
        // bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peecg_big, container, false);
        ImageView imgEcg = (ImageView) view.findViewById(R.id.img_ecg);
        ImageLoader.load(getActivity(), getArguments().getString("date"), imgEcg);
        // The listener sits on the root view, so a tap anywhere closes the dialog as long as no
        // child consumes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
