/*
 * Lists the medicine-reminder categories that are currently shown, each with its alarm times, and
 * lets the user add, open or delete one. onResume rebuilds the list each time the screen returns,
 * from the finalDb category rows and the alarms stored per category, and seeds seven hidden
 * categories when the table is empty. Tapping the add area or a row opens
 * MedicineRemindDetailActivity, the latter with the row under the "model" extra. Deleting a row
 * removes its alarms through Alarms and marks its category row hidden instead of removing it.
 */
package com.obletro.oldmen.ui.activity.userinfo.medicineremind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.MedicineCategoryItemAdapter;
import com.obletro.oldmen.alarm.Alarm;
import com.obletro.oldmen.alarm.Alarms;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.CustomMedicineCategory;
import com.obletro.oldmen.model.MedicineCategoryModel;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicineRemindMainActivity extends BaseActivity {
    private View addLayout;
    private ListView addRemindCategory;
    private MedicineCategoryItemAdapter adapter;
    /**
     * Rows handed to the adapter; emptied and refilled on each onResume, so it holds only
     * categories whose isShow flag was true at the last resume.
     */
    private List<CustomMedicineCategory> categoryModels = new ArrayList<CustomMedicineCategory>();

    @Override
    protected int getContentView() {
        title = "服药提醒";
        return R.layout.activity_medicine_alert_main;
    }

    @Override
    protected void onSuccess(int method, String what) {

    }

    @Override
    protected void onFailure(int method, String what) {

    }

    @Override
    protected void initViewsAndData() {
        addLayout = findViewById(R.id.addLayout);
        // A View keeps one click listener, so the anonymous listener set below replaces this one
        // and taps open the detail screen with no "model" extra.
        addLayout.setOnClickListener(this);
        addRemindCategory = (ListView) findViewById(R.id.addRemindCategory);
        adapter = new MedicineCategoryItemAdapter(this);
        addRemindCategory.setAdapter(adapter);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MedicineRemindMainActivity.this, MedicineRemindDetailActivity.class);
                startActivity(intent);
            }
        });
        // A click reported by the adapter's view holder for a row asks to confirm deleting that
        // row's category.
        adapter.setHolderClick(new CommonBaseAdapter.ViewHolderClick<CustomMedicineCategory>() {
            @Override
            public void onViewClick(View v, final CustomMedicineCategory item, int pos) {
                dialogDelete(item);

            }
        });

        //单击事件修改
        addRemindCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MedicineRemindMainActivity.this, MedicineRemindDetailActivity.class);
                CustomMedicineCategory item = (CustomMedicineCategory) adapter.getItem(position);

                // Passes the category id, name, icon, alarm ids and alarm times built in onResume.
                intent.putExtra("model", item);
                startActivity(intent);

            }
        });

    }

    /**
     * Only the confirm branch changes anything: it deletes each alarm id the row carries, hides
     * the matching category row in finalDb and drops the row from the adapter, so the list updates
     * without waiting for onResume.
     */
    private void dialogDelete(final CustomMedicineCategory customMedicineCategory) {
        DialogUitls.DialogIsExit(MedicineRemindMainActivity.this, "是否删除该提醒?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认
                DialogUitls.dialog.dismiss();
                List<Integer> alarmIds = customMedicineCategory.getAlarmIds();
                for (int i = 0; i < alarmIds.size(); i++) {
                    Alarms.deleteAlarm(MedicineRemindMainActivity.this, alarmIds.get(i));
                }
                // The category row is kept with isShow set to false, so the table never becomes
                // empty again and insertData does not rerun on the next resume.
                List<MedicineCategoryModel> categoryModelList = finalDb.findAll(MedicineCategoryModel.class);
                for (MedicineCategoryModel model : categoryModelList) {
                    if (model.getId() == customMedicineCategory.getCategoryId()) {
                        model.setIsShow(false);
                        finalDb.update(model);
                    }
                }
                adapter.remove(customMedicineCategory);

                ToastUtil.show("删除成功");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                DialogUitls.dialog.dismiss();
            }
        });

    }


    //初始化数据库中的顶部提醒类型列表
    private void insertData() {
        // Builds the seven default categories, all hidden so none appears until its isShow flag is
        // set, and saves them one by one. getIdentifier returns 0 when no drawable has the given
        // name, so a renamed drawable gives resId 0 instead of a build error.
        List<MedicineCategoryModel> categoryModels = new ArrayList<MedicineCategoryModel>();
        MedicineCategoryModel category1 = new MedicineCategoryModel();
        category1.setName("降血压类");
        int resId1 = getResources().getIdentifier("setting_remind_add_blood_pressure_icon", "drawable", getPackageName());
        category1.setResId(resId1);
        category1.setIsShow(false);
        categoryModels.add(category1);

        MedicineCategoryModel category2 = new MedicineCategoryModel();
        category2.setName("降血糖类");
        int resId2 = getResources().getIdentifier("setting_remind_add_blood_sugar_icon", "drawable", getPackageName());
        category2.setResId(resId2);
        category2.setIsShow(false);
        categoryModels.add(category2);

        MedicineCategoryModel category3 = new MedicineCategoryModel();
        category3.setName("降血脂类");
        int resId3 = getResources().getIdentifier("setting_remind_add_blood_fat_icon", "drawable", getPackageName());
        category3.setResId(resId3);
        category3.setIsShow(false);
        categoryModels.add(category3);

        MedicineCategoryModel category4 = new MedicineCategoryModel();
        category4.setName("心脏病类");
        int resId4 = getResources().getIdentifier("setting_remind_add_heart_icon", "drawable", getPackageName());
        category4.setResId(resId4);
        category4.setIsShow(false);
        categoryModels.add(category4);

        MedicineCategoryModel category5 = new MedicineCategoryModel();
        category5.setName("感冒类");
        int resId5 = getResources().getIdentifier("setting_remind_add_influenza_icon", "drawable", getPackageName());
        category5.setResId(resId5);
        category5.setIsShow(false);
        categoryModels.add(category5);

        MedicineCategoryModel category6 = new MedicineCategoryModel();
        category6.setName("消炎类");
        int resId6 = getResources().getIdentifier("setting_remind_add_antiphlogosis_icon", "drawable", getPackageName());
        category6.setResId(resId6);
        category6.setIsShow(false);
        categoryModels.add(category6);

        MedicineCategoryModel category7 = new MedicineCategoryModel();
        category7.setName("其他");
        int resId7 = getResources().getIdentifier("setting_remind_add_other_icon", "drawable", getPackageName());
        category7.setResId(resId7);
        category7.setIsShow(false);
        categoryModels.add(category7);

        for (int i = 0; i < categoryModels.size(); i++) {
            MedicineCategoryModel categoryModel = categoryModels.get(i);
            finalDb.save(categoryModel);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because the same list is refilled on every resume; without this, rows
        // would repeat each time the screen returns.
        categoryModels.clear();

        List<MedicineCategoryModel> categoryModelList = finalDb.findAll(MedicineCategoryModel.class);
        // An empty or null table means the defaults are seeded. The adapter is not refreshed on
        // this pass, which matches the data since every seeded category is hidden.
        if (categoryModelList == null || categoryModelList.size() <= 0) {
            insertData();
        } else {
            for (MedicineCategoryModel medicineCategoryModel : categoryModelList) {
                if (medicineCategoryModel.isShow()) {
                    CustomMedicineCategory model = new CustomMedicineCategory();
                    model.setCategoryId(medicineCategoryModel.getId());
                    model.setCategoryName(medicineCategoryModel.getName());
                    model.setResId(medicineCategoryModel.getResId());

                    List<Integer> alarmIds = new ArrayList<>();
                    List<String> alarmTimes = new ArrayList<>();

                    List<Alarm> alarms = Alarms.getAlarmByCategoryId(getContentResolver(), medicineCategoryModel.getId());
                    for (Alarm alarm : alarms) {
                        alarmIds.add(alarm.id);
                        // Pads both parts to two digits: hour 7 and minutes 5 give "07:05", while
                        // 14 and 30 give "14:30". Ids and times are added in the same loop, so
                        // index i of both lists is the same alarm.
                        String hour = alarm.hour < 10 ? ("0" + alarm.hour) : ("" + alarm.hour);
                        String minute = alarm.minutes < 10 ? ("0" + alarm.minutes) : ("" + alarm.minutes);
                        alarmTimes.add(hour + ":" + minute);
                    }
                    model.setAlarmIds(alarmIds);
                    model.setAlarmTimes(alarmTimes);
                    categoryModels.add(model);
                }
            }

            // Reached on every resume when the table has rows, so changes to categories or alarms
            // since the last visit show up here.
            adapter.replaceList(categoryModels);
        }
    }


}
