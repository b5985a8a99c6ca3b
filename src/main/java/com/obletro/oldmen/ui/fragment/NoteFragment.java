/*
 * Shows an untitled dialog with two buttons. Both close it, and only the confirm button then calls
 * the listener passed to newInstance.
 */
package com.obletro.oldmen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletro.oldmen.R;

/**
 * 提示健康档案不完整：“去完善”回调 onNoteSure，“以后再说”只关闭。
 */
public class NoteFragment extends DialogFragment implements View.OnClickListener {
    private NoteListener noteListener;

    public interface NoteListener {
        void onNoteSure();
    }

    public static NoteFragment newInstance(NoteListener noteListener) {
        NoteFragment fragment = new NoteFragment();
        // The listener lives in a plain field, not in the arguments, so it is set only on the
        // instance made here.
        fragment.noteListener = noteListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_note, container, false);
        view.findViewById(R.id.btn_note_sure).setOnClickListener(this);
        view.findViewById(R.id.btn_note_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the listener runs after the dialog has been asked to close.
        dismiss();
        if (v.getId() == R.id.btn_note_sure && noteListener != null) {
            noteListener.onNoteSure();
        }
    }
}
