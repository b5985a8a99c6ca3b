/*
 * Builds a form for one medicine reminder and saves it as one alarm per chosen time of day through
 * Alarms. When a CustomMedicineCategory arrives in the intent, its stored alarms are loaded and
 * the form is filled from the first one. The name, count and remark fields are mirrored into
 * member fields by text watchers; the unit comes from a list dialog, and the repeat days and times
 * come from dialog fragments that call back into this activity. A row with alarm id, hour and
 * minutes of -1 is a blank slot; rows with an id update their stored alarm, the others are added.
 * Saving validates first, then marks the category as shown in the local database and closes.
 */
package com.obletro.oldmen.ui.activity.userinfo.medicineremind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.MedicineRepeatCountAdapter;
import com.obletro.oldmen.alarm.Alarm;
import com.obletro.oldmen.alarm.Alarms;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.CustomMedicineCategory;
import com.obletro.oldmen.model.MedicineCategoryModel;
import com.obletro.oldmen.model.RemindTimeModel;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ToastMaster;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置吃药提醒
 */
public class MedicineRemindDetailActivity extends BaseActivity
        implements SetWeekDialogFragment.OnWeekSelectedListener, SetTimeDialogFragment.OnTimeSelectedListener {

    private EditText etMedicineName;
    private EditText etMedicineCategory;
    private ImageView subtractImg;//减少用药数量
    private EditText etMedicineNum;//用药数量
    private ImageView addImg;//添加用药数量
    private EditText etMedicineUnit;//服药单位
    private RadioGroup rgMeat;
    private RadioButton cbBefore;
    private RadioButton cbAfter;
    private EditText etMedicineRemark;
    private EditText etMedicineRepeat;//重复日期
    private TextView etMedicineRing;//用药提示音
    private MyListView timeListview;
    private Button saveBtn;

    //用药的数量
    private int medicineNum = 1;
    //用药提醒的名字
    private String medicineName = "";
    //用药提醒的备注
    private String remark = "";

    /**
     * Both dialogs are rebuilt on every click and kept here so the list item handlers can dismiss
     * them.
     */
    private AlertDialog categoryDialog;
    private AlertDialog unitDialog;

    //传入的药品分类
    private CustomMedicineCategory customMedicineCategory;

    /**
     * Replaced by the stored alarm's days on load or by the week dialog callback, and assigned to
     * every alarm that saveData writes.
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);

    //ListView的item所对应的position
    private int clickPosition = 0;
    /**
     * Holds the time rows shown in timeListview; its list, not countList, is what checkData and
     * saveData read.
     */
    private MedicineRepeatCountAdapter medicineRepeatCountAdapter;
    //用药次数集合
    private List<RemindTimeModel> countList = new ArrayList<>();

    //该药品分类已有的闹钟
    private List<Alarm> existAlarms = new ArrayList<>();

    //闹钟铃声
    private Uri selectedAlert;
    /**
     * Last time picked in the time dialog (0:00 until the first pick), passed as the dialog's
     * starting time the next time a row is opened.
     */
    private int hour;
    private int minutes;

    /**
     * Filled in the same order as the names in the category dialog, so a clicked position indexes
     * the matching id.
     */
    List<Integer> categoryItemIds = new ArrayList<>();

    /**
     * Sets the inherited title before handing back the layout to inflate.
     */
    @Override
    protected int getContentView() {
        title = "设置提醒";
        return R.layout.activity_medicine_remind_detail;
    }

    /**
     * Runs the base handler first, then dispatches on the clicked view id; save only proceeds when
     * checkData has already shown no error toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                 if (checkData()){
                     saveData();
                 }
                break;

            case R.id.et_medicine_category:
                showMedicineCategoryDialog();
                break;

            case R.id.et_medicine_unit:
                showMedicineUnitDialog();
                break;

            case R.id.et_medicine_repeat:
                showWeekDialog();
                break;

            // Silent and default entries are hidden so only a concrete alarm ringtone can be
            // picked; the current choice is preselected, and 999 is the request code matched in
            // onActivityResult.
            case R.id.et_medicine_ring:
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "请选择铃声:");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);

                if (selectedAlert != null) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectedAlert);
                }

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_ALARM);
                startActivityForResult(intent, 999);
                break;
        }
    }

    /**
     * A cancelled picker or a null uri leaves selectedAlert and the label as they were; otherwise
     * the label shows the ringtone title when it has one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                Log.i("Ringtone", uri.toString());
                selectedAlert = uri;
                Ringtone ringtone = RingtoneManager.getRingtone(this, selectedAlert);
                String ringtoneTitle = ringtone.getTitle(this);
                if (!TextUtils.isEmpty(ringtoneTitle)) {
                    etMedicineRing.setText(ringtoneTitle);
                }
            }
        }
    }

    /**
     * Order matters: views are bound, watchers and buttons are wired, three blank rows are seeded
     * and shown, and only then is any stored reminder loaded over them.
     */
    @Override
    protected void initViewsAndData() {
        customMedicineCategory = getIntent().getParcelableExtra("model");

        etMedicineName = (EditText) findViewById(R.id.et_medicine_name);
        etMedicineCategory = (EditText) findViewById(R.id.et_medicine_category);
        subtractImg = (ImageView) findViewById(R.id.subtractImg);
        etMedicineNum = (EditText) findViewById(R.id.et_medicine_num);
        addImg = (ImageView) findViewById(R.id.addImg);
        etMedicineUnit = (EditText) findViewById(R.id.et_medicine_unit);
        rgMeat = (RadioGroup) findViewById(R.id.rg_meat);
        cbBefore = (RadioButton) findViewById(R.id.cb_before);
        cbAfter = (RadioButton) findViewById(R.id.cb_after);
        etMedicineRemark = (EditText) findViewById(R.id.et_medicine_remark);
        etMedicineRepeat = (EditText) findViewById(R.id.et_medicine_repeat);
        etMedicineRing = (TextView) findViewById(R.id.et_medicine_ring);

        timeListview = (MyListView) findViewById(R.id.time_listview);

        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        etMedicineCategory.setOnClickListener(this);
        etMedicineUnit.setOnClickListener(this);
        etMedicineRepeat.setOnClickListener(this);
        etMedicineRing.setOnClickListener(this);

        // The watchers keep medicineName, medicineNum and remark in step with the fields, so
        // setText calls made while loading also update these members.
        etMedicineName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                medicineName = s.toString();
            }
        });
        etMedicineNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped so the last count is kept while the user clears the field
                // to type a new one.
                if (!"".equals(s.toString())) {
                    medicineNum = Integer.valueOf(s.toString());
                }
            }
        });
        etMedicineRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remark = s.toString();
            }
        });

        // The count never goes below 1: at 1 a tap leaves it at 1, at 3 it becomes 2.
        subtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicineNum <= 1) {
                    medicineNum = 1;
                } else {
                    medicineNum--;
                }
                // Setting the text fires the etMedicineNum watcher, which also reads a typed count.
                etMedicineNum.setText("" + medicineNum);
            }
        });
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medicineNum++;
                etMedicineNum.setText("" + medicineNum);
            }
        });

        // Seeds countList with three blank rows before the adapter is created, so a new reminder
        // starts with three empty time slots.
        initData();

        medicineRepeatCountAdapter = new MedicineRepeatCountAdapter(this);
        timeListview.setAdapter(medicineRepeatCountAdapter);
        medicineRepeatCountAdapter.replaceList(countList);
        // Tapping a row's time opens the time dialog for that position; tapping its add/remove
        // icon either deletes the row or appends a blank one.
        medicineRepeatCountAdapter.setHolderClick(new CommonBaseAdapter.ViewHolderClick<RemindTimeModel>() {
            @Override
            public void onViewClick(View convertView, RemindTimeModel bean, int itemPosition) {
                if (convertView.getId() == R.id.tv_time) {
                    clickPosition = itemPosition;
                    showTimeDialog();
                } else if (convertView.getId() == R.id.img_add) {
                    // A row flagged for delete is removed from the list, and its stored alarm is
                    // deleted at once when it has a real id, before any save.
                    if (bean.isDelete()) {
                        medicineRepeatCountAdapter.remove(bean);
                        if (bean.getAlarmId() != -1) {
                            Alarms.deleteAlarm(MedicineRemindDetailActivity.this, bean.getAlarmId());
                        }
                    } else {
                        // The new blank row goes at the end and every earlier row is flagged as
                        // deletable, so only the last row keeps the add action; with three rows,
                        // rows 0 and 1 get the flag and row 2 does not.
                        RemindTimeModel addModel = new RemindTimeModel();
                        addModel.setAlarmId(-1);
                        addModel.setHour(-1);
                        addModel.setMinutes(-1);

                        medicineRepeatCountAdapter.addListBeanAtEnd(addModel);
                        List<RemindTimeModel> list = medicineRepeatCountAdapter.getList();
                        for (int i = 0; i < list.size(); i++) {
                            if (i != list.size() - 1) {
                                list.get(i).setDelete(true);
                            }
                        }

                        medicineRepeatCountAdapter.replaceList(list);
                    }
                }
            }
        });

        // Without a category in the intent the form stays blank with three empty rows.
        if (customMedicineCategory != null) {
            LogUtils.e(customMedicineCategory.toString());
            //药品种类的显示
            etMedicineCategory.setText(customMedicineCategory.getCategoryName());
            // The tag carries the category id as a string; saveData reads it for the alarm's
            // category and for the database update.
            etMedicineCategory.setTag(customMedicineCategory.getCategoryId() + "");

            //根据药品种类的id判断此药品种类是否含有药提醒
            existAlarms = Alarms.getAlarmByCategoryId(getContentResolver(), customMedicineCategory.getCategoryId());
            // All alarms of a category share the same form fields, so only the first is read for
            // name, count, unit, meal state, remark, days and ringtone.
            if (existAlarms.size() > 0) {
                Alarm tempAlarm = existAlarms.get(0);
                LogUtils.e(tempAlarm.toString());

                //药品名称
                etMedicineName.setText(tempAlarm.medicineName);
                //药品的数量
                etMedicineNum.setText(tempAlarm.medicineNum + "");
                //药品的单位
                etMedicineUnit.setText(tempAlarm.medicineUnit);
                //前后做了标记
                if (tempAlarm.mealstate) {
                    cbBefore.setChecked(true);
                } else {
                    cbAfter.setChecked(true);
                }
                etMedicineRemark.setText(tempAlarm.label);
                //显示星期重复
                mDaysOfWeek = tempAlarm.daysOfWeek;
                LogUtils.e(mDaysOfWeek.toString());
                String repeat = tempAlarm.daysOfWeek.toString(this, true);
                etMedicineRepeat.setText(repeat);
                LogUtils.e(repeat);

                //设置音频
                selectedAlert = tempAlarm.alert;
                // The ringtone title is shown only when it is not empty; selectedAlert is set
                // either way, so the ringtone check in checkData passes.
                Ringtone rt = RingtoneManager.getRingtone(this, tempAlarm.alert);
                String ringName = rt.getTitle(this);
                if (!TextUtils.isEmpty(ringName)) {
                    etMedicineRing.setText(ringName);
                }

                // One row per stored alarm, keeping its id so a later save updates that alarm
                // instead of adding a new one.
                List<RemindTimeModel> list = new ArrayList<>();
                RemindTimeModel tempModel;
                for (Alarm tempAlarm1 : existAlarms) {
                    tempModel = new RemindTimeModel();
                    tempModel.setAlarmId(tempAlarm1.id);
                    tempModel.setHour(tempAlarm1.hour);
                    tempModel.setMinutes(tempAlarm1.minutes);
                    list.add(tempModel);
                }

                // Pads the list up to three rows: one stored alarm gets two blank rows (size 3, so
                // the second check is false), two get one, and three or more get none.
                if (list.size() < 3) {
                    RemindTimeModel temp = new RemindTimeModel();
                    temp.setAlarmId(-1);
                    temp.setHour(-1);
                    temp.setMinutes(-1);

                    if (list.size() == 1) {
                        list.add(temp);
                        list.add(temp);
                    }
                    if (list.size() == 2) {
                        list.add(temp);
                    }
                }
                medicineRepeatCountAdapter.replaceList(list);
            }
        }
    }

    //初始化数据
    private void initData() {
        // The blank row uses -1 for id, hour and minutes; checkData and saveData treat a row as
        // unset while its hour is -1.
        RemindTimeModel temp = new RemindTimeModel();
        temp.setAlarmId(-1);
        temp.setHour(-1);
        temp.setMinutes(-1);
        countList.add(temp);
        countList.add(temp);
        countList.add(temp);
    }

    /**
     * Reads every MedicineCategoryModel through finalDb and lists their names, recording each id
     * in categoryItemIds in the same order; the adapter forces black text on each row.
     */
    private void showMedicineCategoryDialog() {
        List<String> list = new ArrayList<>();
        List<MedicineCategoryModel> temp = finalDb.findAll(MedicineCategoryModel.class);
        for (int i = 0; i < temp.size(); i++) {
            list.add(temp.get(i).getName());
            categoryItemIds.add(temp.get(i).getId());
        }
        String[] str = list.toArray(new String[list.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_of_list, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.tv_title)).setText("请添加服用的药类");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, str) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        });
        // Picking a category sets both the visible name and the id tag, then closes the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etMedicineCategory.setText(parent.getItemAtPosition(position).toString());
                //设置药提醒的分类的id值
                etMedicineCategory.setTag(String.valueOf(categoryItemIds.get(position)));
                categoryDialog.dismiss();
            }
        });

        // categoryDialog is assigned before the dialog is shown, so it is set by the time an item
        // click dismisses it.
        categoryDialog = builder.create();
        categoryDialog.show();
    }

    /**
     * Offers a fixed list of units; picking one only sets the unit field's text.
     */
    private void showMedicineUnitDialog() {
        final String[] str = {"片", "粒", "颗", "包", "剂", "毫升", "其他"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_of_list, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.tv_title)).setText("请添加每次用量");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, str) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etMedicineUnit.setText(parent.getItemAtPosition(position).toString());
                unitDialog.dismiss();
            }
        });

        unitDialog = builder.create();
        unitDialog.show();
    }

    // 显示设置的重复日期Dialog
    private void showWeekDialog() {
        // Removing any fragment already tagged weekDialog in the same transaction keeps a single
        // week dialog on screen; the current days are passed in as its starting selection.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("weekDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        SetWeekDialogFragment newFragment = SetWeekDialogFragment.getInstance(mDaysOfWeek);
        newFragment.setOnWeekSelectedListener(this);

        newFragment.show(ft, "weekDialog");
    }

    //显示用药提醒时间Dialog
    private void showTimeDialog() {
        // Same single-instance pattern as the week dialog; the result comes back through
        // onTimeSelectedFinishDialog for the row stored in clickPosition.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("timeDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        SetTimeDialogFragment newFragment = SetTimeDialogFragment.getInstance(hour, minutes);
        newFragment.setOnTimeSelectedListener(this);

        newFragment.show(ft, "timeDialog");
    }

    //回调函数 获取到用户选择的周
    @Override
    public void onWeekSelectedFinishDialog(Alarm.DaysOfWeek daysOfWeek) {
        // The field text is rebuilt from the chosen days through the same toString(this, true)
        // call used when loading.
        mDaysOfWeek = daysOfWeek;
        etMedicineRepeat.setText(daysOfWeek.toString(this, true));
    }

    //回调函数  获取到设置的时间
    @Override
    public void onTimeSelectedFinishDialog(int hour, int minutes) {
        // A new model replaces the row at clickPosition and keeps that row's alarm id, so an
        // edited stored time still updates its own alarm; the picked time is also kept for the
        // next dialog.
        this.hour = hour;
        this.minutes = minutes;
        RemindTimeModel bean = (RemindTimeModel) medicineRepeatCountAdapter.getItem(clickPosition);

        RemindTimeModel temp = new RemindTimeModel();
        temp.setAlarmId(bean.getAlarmId());
        temp.setHour(hour);
        temp.setMinutes(minutes);

        medicineRepeatCountAdapter.replaceBean(clickPosition, temp);
    }

    //检查数据
    private boolean checkData(){
        // Checks run in order and stop at the first failure with a toast: name present and at most
        // 18 characters, category and unit text present, a ringtone chosen, and at least one row
        // whose hour is above -1.
        if (TextUtils.isEmpty(medicineName)) {
            ToastUtil.show("药品名称不能为空");
            return false;
        }
        if (medicineName.length() > 18) {
            ToastUtil.show("药品名称超过18个字！请重新输入");
            return false;
        }
        if (TextUtils.isEmpty(etMedicineCategory.getText().toString())) {
            ToastUtil.show("药品分类不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etMedicineUnit.getText().toString())) {
            ToastUtil.show("单位不能为空");
            return false;
        }
        if (selectedAlert == null) {
            ToastUtil.show("铃声不能为空");
            return false;
        }

        // A single row with a set hour is enough; for example rows with hours -1, 8 and -1 pass.
        boolean hasDataChanged = false;
        for (int i = 0; i < medicineRepeatCountAdapter.getCount(); i++) {
            RemindTimeModel tempModel = (RemindTimeModel) medicineRepeatCountAdapter.getItem(i);
            if (tempModel.getHour() > -1) {
                hasDataChanged = true;
                break;
            }
        }
        if (!hasDataChanged) {
            ToastUtil.show("至少设置一个时间");
            return false;
        }
        return true;
    }

    private void saveData(){
        // Only rows with both hour and minutes above -1 are saved; for rows with hours -1, 8 and
        // 20 the two set rows each become one alarm.
        List<RemindTimeModel> list = new ArrayList<>();
        List<RemindTimeModel> temp = medicineRepeatCountAdapter.getList();
        for (RemindTimeModel bean:temp){
            if (bean.getHour() > -1 && bean.getMinutes() > -1){
                list.add(bean);
            }
        }

        Alarm alarm;
        for (RemindTimeModel bean:list){
            // A row with id -1 becomes a new Alarm whose id stays -1, which later routes it to
            // addAlarm; otherwise the stored alarm is loaded so its other values are kept.
            if (bean.getAlarmId() == -1){
                alarm = new Alarm();
                alarm.id = -1;
            }else {
                alarm = Alarms.getAlarm(getContentResolver() , bean.getAlarmId());
            }
            // Every alarm is enabled and given the same form values; only hour and minutes differ
            // between the rows.
            alarm.enabled = true;

            alarm.hour =  bean.getHour();
            alarm.minutes =  bean.getMinutes();
            alarm.daysOfWeek = mDaysOfWeek;
            // mealstate is true when the "before" button is checked, as loading reads it.
            alarm.mealstate = rgMeat.getCheckedRadioButtonId() == R.id.cb_before;
            alarm.label = etMedicineRemark.getText().toString();
            alarm.alert = selectedAlert;
            alarm.medicineName = medicineName;
            alarm.medicineCategory = etMedicineCategory.getTag().toString();
            alarm.medicineNum = medicineNum;
            alarm.medicineUnit = etMedicineUnit.getText().toString();

            // The id chosen above decides between inserting a new alarm and updating the existing
            // one.
            if (alarm.id == -1) {
                Alarms.addAlarm(this,alarm);
            } else {
                Alarms.setAlarm(this,alarm);
            }
        }

        //更新本地药类的状态
        List<MedicineCategoryModel> tempCategories = finalDb.findAllByWhere(MedicineCategoryModel.class, "id = " + etMedicineCategory.getTag().toString());
        // The category row matched by the tagged id is marked shown and updated; the toast and
        // finish only run when that row is found.
        if (tempCategories != null && tempCategories.size() > 0) {
            MedicineCategoryModel temp2 = tempCategories.get(0);
            temp2.setIsShow(true);
            finalDb.update(temp2);

            // The toast reports the time until the first saved row's alarm; checkData guarantees
            // the list holds at least one row.
            popAlarmSetToast(this, list.get(0).getHour(), list.get(0).getMinutes(), mDaysOfWeek);
            finish();
        }
    }

    /**
     * Converts an hour, minute and repeat days into the next firing time via
     * Alarms.calculateAlarm, then shows the same toast as the millisecond overload.
     */
    public static void popAlarmSetToast(Context context, int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
        popAlarmSetToast(context, Alarms.calculateAlarm(hour, minute, daysOfWeek).getTimeInMillis());
    }

    /**
     * The toast is handed to ToastMaster before it is shown with the long duration.
     */
    public static void popAlarmSetToast(Context context, long timeInMillis) {
        Toast toast = Toast.makeText(context, formatToast(context, timeInMillis), Toast.LENGTH_LONG);
        ToastMaster.setToast(toast);
        toast.show();
    }

    /**
     * Splits the time left until the alarm into days, hours and minutes; for example 1 day 2 hours
     * 5 minutes ahead is 93,900,000 ms, giving 26 whole hours and 1565 % 60 = 5 minutes, then 1
     * day and 26 % 24 = 2 hours.
     */
    public static String formatToast(Context context, long timeInMillis) {
        long delta = timeInMillis - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        // Each part is empty when zero, uses the singular string when one, and the plural string
        // with the count otherwise.
        String daySeq = (days == 0) ? "" :
                (days == 1) ? context.getString(R.string.day) :
                        context.getString(R.string.days, Long.toString(days));

        String minSeq = (minutes == 0) ? "" :
                (minutes == 1) ? context.getString(R.string.minute) :
                        context.getString(R.string.minutes, Long.toString(minutes));

        String hourSeq = (hours == 0) ? "" :
                (hours == 1) ? context.getString(R.string.hour) :
                        context.getString(R.string.hours, Long.toString(hours));

        boolean dispDays = days > 0;
        boolean dispHour = hours > 0;
        boolean dispMinute = minutes > 0;

        // Each nonzero part sets one bit (days 1, hours 2, minutes 4), so the example above gives
        // index 7 and all three parts are passed to formats[7]; with no whole minute left the
        // index is 0.
        int index = (dispDays ? 1 : 0) |
                (dispHour ? 2 : 0) |
                (dispMinute ? 4 : 0);

        String[] formats = context.getResources().getStringArray(R.array.alarm_set);
        return String.format(formats[index], daySeq, hourSeq, minSeq);
    }

    /**
     * Required by BaseActivity; this screen does nothing on these callbacks.
     */
    @Override
    protected void onSuccess(int what, String result) {

    }

    @Override
    protected void onFailure(int what, String error) {

    }
}
