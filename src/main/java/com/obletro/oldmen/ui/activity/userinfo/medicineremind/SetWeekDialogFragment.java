/*
 * A dialog that lets the user pick the weekdays a reminder repeats on and reports the choice to a
 * listener. getInstance stores the starting Alarm.DaysOfWeek in the arguments, and onCreate copies
 * it into a committed value and a working value. onActivityCreated fills the WeekAdapter from the
 * working value, and each tapped row toggles its adapter item and mirrors the state into the
 * working value. Save commits the working value and calls OnWeekSelectedListener only when at
 * least one day is selected; Cancel just dismisses, so the listener never sees unsaved edits.
 */
package com.obletro.oldmen.ui.activity.userinfo.medicineremind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.WeekAdapter;
import com.obletro.oldmen.alarm.Alarm;
import com.obletro.oldmen.model.WeekModel;
import com.obletro.oldmen.util.ToastUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置 循环 。
 */
public class SetWeekDialogFragment extends DialogFragment {
    private ListView weekListView;
    private Button btnCancel;
    private Button btnSave;

    private Alarm.DaysOfWeek daysOfWeek;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);     //刚进入 选择 循环的DialogFragment 时 ， 全部不选中
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);  //初始状态 也是 全部不选中  ，可以保存 上一次 设置的 结果

    private WeekAdapter adapter;
    //周一到周日的名称，周日排在最后
    private String[] weekdays = new DateFormatSymbols().getWeekdays();
    /**
     * getWeekdays returns eight entries indexed by the Calendar day constants, with index 0 empty
     * and 1 for Sunday, so this takes 2 to 7 and then 1, using the default locale's names. Row
     * position i goes straight to DaysOfWeek.set, so this order must match the day order
     * DaysOfWeek uses.
     */
    private String[] week = {weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1]};

    private OnWeekSelectedListener onWeekSelectedListener;

    public void setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }

    //传递一个参数
    public static SetWeekDialogFragment getInstance(Alarm.DaysOfWeek daysOfWeek) {
        SetWeekDialogFragment fragment = new SetWeekDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", daysOfWeek);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉 dialog 默认的 title
        setStyle(STYLE_NO_TITLE, 0);

        //接收 参数
        daysOfWeek = (Alarm.DaysOfWeek) getArguments().getSerializable("alarm");
        //通过 实例化 两次新对象 ， 避免直接使用 赋值=号，造成 同一引用值
        mDaysOfWeek.set(daysOfWeek);
        mNewDaysOfWeek.set(daysOfWeek);

    }

    @Override
    public void onStart() {
        super.onStart();
        //添加透明背景
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("重复设置");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_set_week, null);

        weekListView = (ListView) view.findViewById(R.id.week_listView);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnSave = (Button) view.findViewById(R.id.btn_save);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before initData fills it and before the click handler below reads
        // it.
        adapter = new WeekAdapter(getActivity());

        initData();     //初始化内容

        weekListView.setAdapter(adapter);

        weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // updateItem toggles the row first, so getItem returns the new state, which is
                // copied into the working value at the same index; mDaysOfWeek stays unchanged
                // until Save.
                adapter.updateItem(position);
                WeekModel item = (WeekModel) adapter.getItem(position);

                //记录用户在内存中的修改
                mNewDaysOfWeek.set(position, item.isSelect());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves mDaysOfWeek as loaded and skips the listener, so the caller's days stay
                // as they were.
                dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存储  重复 设置结果：

                if (checkData()) {
                    mDaysOfWeek.set(mNewDaysOfWeek); //以新内容为基础 ，更新到mDaysOfWeek上

                    if (onWeekSelectedListener != null) {      //由实现了 接口的 调用方 回调 选中 的结果 给调用方。
                        onWeekSelectedListener.onWeekSelectedFinishDialog(mDaysOfWeek);
                    }
                    dismiss();
                } else {
                    // With no day selected the dialog stays open and nothing is reported.
                    ToastUtil.show("未选中任何一天");
                }
            }
        });


    }

    private void initData() {
        List<WeekModel> weekModels = new ArrayList<WeekModel>();

        for (int i = 0; i < 7; i++) {
            WeekModel weekModel = new WeekModel();
            // Reads index i of the working value for each of the seven rows, so getBooleanArray
            // must hold at least seven entries.
            weekModel.setIsSelect(mNewDaysOfWeek.getBooleanArray()[i]);//true or false
            weekModel.setWeek(week[i]);
            weekModels.add(weekModel);
        }
        adapter.replaceList(weekModels);
    }

    /**
     * 在保存 重复天数时， 检查  有没有 为未选手状态
     */

    private boolean checkData() {
        // Checks the adapter's rows and not mNewDaysOfWeek, which the item click handler keeps in
        // step with them; an empty list returns false.
        List<WeekModel> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            //只要有一天是 选中状态
            if (list.get(i).isSelect()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public interface OnWeekSelectedListener {
        //回调函数：完成的 自定义的 重复天数的 保存
        public void onWeekSelectedFinishDialog(Alarm.DaysOfWeek daysOfWeek);
    }
}
