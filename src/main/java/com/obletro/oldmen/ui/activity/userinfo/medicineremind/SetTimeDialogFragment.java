/*
 * Shows a dialog with a 24-hour time picker, starting at the given hour and minute. Save reports
 * the picked time to the listener, and both buttons close the dialog.
 */
package com.obletro.oldmen.ui.activity.userinfo.medicineremind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.obletro.oldmen.R;

/**
 * 设置一个提醒时间 (时、分)，“保存”回调 onTimeSelectedFinishDialog。
 */
public class SetTimeDialogFragment extends DialogFragment implements View.OnClickListener {
    private TimePicker timePicker;
    private OnTimeSelectedListener onTimeSelectedListener;

    public static SetTimeDialogFragment getInstance(int hour, int minutes) {
        SetTimeDialogFragment fragment = new SetTimeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("hour", hour);
        bundle.putInt("minutes", minutes);
        // The values are stored as arguments, so the starting time survives the fragment being
        // recreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_time, container, false);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // Negative values are raised to 0, so a start of (-1, -1) shows 00:00.
        timePicker.setCurrentHour(Math.max(getArguments().getInt("hour"), 0));
        timePicker.setCurrentMinute(Math.max(getArguments().getInt("minutes"), 0));
        view.findViewById(R.id.btn_time_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_time_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or Save with no listener set, only dismisses.
        if (v.getId() == R.id.btn_time_save && onTimeSelectedListener != null) {
            // The listener runs before dismiss, while the picker is still attached.
            onTimeSelectedListener.onTimeSelectedFinishDialog(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
        dismiss();
    }

    public interface OnTimeSelectedListener {
        void onTimeSelectedFinishDialog(int hour, int minutes);
    }
}
