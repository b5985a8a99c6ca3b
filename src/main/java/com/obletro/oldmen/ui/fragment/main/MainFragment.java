/*
 * Builds the home screen: four tiles with the latest blood sugar, blood pressure, temperature and
 * weight readings, the user's name and avatar, and a list of at most three community activities.
 * setData runs on every onResume. When the device is online it sends up to three GET requests,
 * each tagged with a request code, and each one is sent only if UserUtils.isHaveUserOfNoToast
 * passes. onSuccess switches on that code to fill the tiles, refill the list, or post a
 * NewDocEvent on EventBus. Click handlers open the matching activities, and the tiles and avatar
 * check for a user first.
 */
package com.obletro.oldmen.ui.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ValueAddAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.LatestMonitorModel;
import com.obletro.oldmen.model.NewDocEvent;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.ui.activity.HealthRecoderActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed.BloodPressureMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar.BloodSugarMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightMainActivity;
import com.obletro.oldmen.ui.activity.myservice.HealthServierActivity;
import com.obletro.oldmen.ui.activity.shehuoService.JiazhengActivity;
import com.obletro.oldmen.ui.activity.shequhuodong.ShequhuodongGenduoListActivity;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.util.ActionUtils;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.UserUtils;
import com.obletro.oldmen.widget.CircleImageView;
import com.obletro.oldmen.widget.ListViewIntoScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主界面fragment
 *
 */
public class MainFragment extends BaseFragment{
	
	private final static String TAG = "MainFragment";
	
	/**
	 * Request codes passed to doGet; onSuccess compares the incoming what value against them to
	 * decide how to parse the response body.
	 */
	private final static int CODE_REQUEST_DATA1 = 1;
	private final static int CODE_REQUEST_DATA2 = 2;
	private final static int CODE_REQUEST_DATA3 = 3;

	// 血糖
	private LinearLayout layoutBloodSugar = null;
	// 体温
	private LinearLayout layoutTemp = null;
	// 体重
	private LinearLayout layoutWeight = null;
	// 血压
	private LinearLayout layoutBloodPressed = null;
	// 血糖数值
	private TextView tvBloodSugar = null;
	// 血压数值
	private TextView tvBloodPressed = null;
	// 低压数值
	private TextView tvBloodPressed_1 = null;
	// 体温数值
	private TextView tvTemp = null;
	// 体重数值
	private TextView tvWeight = null;
	//用户姓名
	private TextView tvName = null;
	private ImageView jiankangfuwu;
	private ImageView shenghuofuwu;
	private TextView btn_geduo = null;

	//用户头像
	private CircleImageView userImg = null;
	/**
	 * Holds the activity list shown by ValueAddAdapter and is refilled by CODE_REQUEST_DATA2
	 * responses.
	 */
	private ListViewIntoScrollView mListView = null;
	private ValueAddAdapter mAdapter = null;
		
	@Override
	protected int getContentVew() {
		return R.layout.fragment_main;
	}

	@Override
	protected void initViews(View parent) {
		layoutBloodSugar = (LinearLayout) parent.findViewById(R.id.layout_blood_sugar);
		layoutTemp = (LinearLayout) parent.findViewById(R.id.layout_temp);
		layoutWeight = (LinearLayout) parent.findViewById(R.id.layout_weight);
		layoutBloodPressed = (LinearLayout) parent.findViewById(R.id.layout_blood_pressed);
		
		tvBloodSugar = (TextView) parent.findViewById(R.id.tv_blood_sugar_value);
		tvBloodPressed = (TextView) parent.findViewById(R.id.tv_blood_pressed_value);
		tvBloodPressed_1 = (TextView) parent.findViewById(R.id.tv_blood_pressed_value_1);
		tvTemp = (TextView) parent.findViewById(R.id.tv_temp_value);
		tvWeight = (TextView) parent.findViewById(R.id.tv_weight_value);
		userImg = (CircleImageView) parent.findViewById(R.id.img_user_avatar);
		tvName = (TextView) parent.findViewById(R.id.tv_user_name);
		jiankangfuwu = (ImageView) parent.findViewById(R.id.jinakangfuwu);
		shenghuofuwu = (ImageView) parent.findViewById(R.id.shenghuofuwu);
		btn_geduo = (TextView) parent.findViewById(R.id.geduo);

		parent.findViewById(R.id.textRecord).setOnClickListener(this);
		layoutBloodSugar.setOnClickListener(this);
		layoutTemp.setOnClickListener(this);
		layoutWeight.setOnClickListener(this);
		layoutBloodPressed.setOnClickListener(this);
		userImg.setOnClickListener(this);
		jiankangfuwu.setOnClickListener(this);
		shenghuofuwu.setOnClickListener(this);
		btn_geduo.setOnClickListener(this);

		mListView = (ListViewIntoScrollView) parent.findViewById(R.id.listView_date);
		mAdapter = new ValueAddAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setData() {
		// Either a general or a Wi-Fi connection is enough to send the requests.
		if(NetUtils.isNetworkConnected(activity)||NetUtils.isWifiConnected(activity)){
			//自动请求监控数据
			requestMonitorData();
			//自动请求增值数据
			requestConsultData();
			//获取自己是否有未读的信息
			hasnewMasg();
		}else{
			// When offline no request is sent and the tiles keep whatever values they already
			// show.
			ToastUtil.show("没有网络，请检查网络！");
		}

		// These focus calls run on every setData, whether or not requests went out.
		userImg.setFocusable(true);
		userImg.setFocusableInTouchMode(true);
		userImg.requestFocus();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calling setData here reloads readings, activities and the message flag each time the
		// fragment comes back into view.
		setData();
	}
	
	@Override
	protected void onFailure(int what, String rawData) {
		// A failed request only closes the loading dialog, so the tiles and list keep their
		// previous contents.
		stopLoadingDialog();
	}

	@Override
	protected void onSuccess(int what, String response) {
		final ResultBean result = ResultUtil.getResult(response,false);
		stopLoadingDialog();
		// When the result does not report success, nothing on screen changes for any request code.
		if (result.isSuccess()) {
			switch (what) {
				case CODE_REQUEST_DATA1:
					// The body is parsed into a single LatestMonitorModel, and a null parse leaves
					// the tiles unchanged.
					LatestMonitorModel lastMonitorModel = new Gson().fromJson(result.getResult(), new TypeToken<LatestMonitorModel>() {}.getType());
					if (lastMonitorModel!=null) {
						showLatestMonitorData(lastMonitorModel);
					}
					break;

				case CODE_REQUEST_DATA2:
					List<Shequhuodong> list = new Gson().fromJson(result.getResult(),new TypeToken<List<Shequhuodong>>() {}.getType());
					// After ActionUtils.resetData the list is cut to its first three items. For
					// example, five items show items 0, 1 and 2, and two items are shown as they
					// are. An empty or null list leaves the adapter's old rows in place.
					list = ActionUtils.resetData(list);
					if (list != null && list.size()>0) {
						if(list.size()>3){
							List<Shequhuodong> newlist = new ArrayList<>();
							newlist.add(list.get(0));
							newlist.add(list.get(1));
							newlist.add(list.get(2));
							mAdapter.replaceList(newlist);
						}else{
							mAdapter.replaceList(list);
						}
					}
					break;

				case CODE_REQUEST_DATA3:
					// The parsed NewDocEvent goes to the default EventBus, so subscribers outside
					// this fragment react to the unread-message flag.
					EventBus.getDefault().post(new Gson().fromJson(result.getResult(), NewDocEvent.class));
					break;

				default:
					break;
			}
		}
	}
	//自动请求最新的监控数据
	private void requestMonitorData() {
		if(UserUtils.isHaveUserOfNoToast(getActivity())) {
			// The user id is read from SharedPrefUtils under "USERID"; requestConsultData takes it
			// from CommonDataUtils instead.
			String userId = SharedPrefUtils.getString(getActivity(), "USERID");
			HttpParams params = new HttpParams("userId", userId);
			// Each request opens the loading dialog, and any success or failure callback closes
			// it.
			startLoadingDialog();
			doGet(CODE_REQUEST_DATA1, Urls.getLatestMonitorData, params);
		}
	}

	//自动增值服务的数据
	private void requestConsultData() {
		if(UserUtils.isHaveUserOfNoToast(getActivity())) {
			HttpParams params = new HttpParams();
			params.put("userId", CommonDataUtils.getCurrentUserId());
			startLoadingDialog();
			doGet(CODE_REQUEST_DATA2, Urls.getActivityServiceList, params);
		}
	}
	private void hasnewMasg(){
		if(UserUtils.isHaveUserOfNoToast(getActivity())){

			HttpParams params = new HttpParams();
			params.put("userId", SharedPrefUtils.getString(getActivity(),"USERID"));
			startLoadingDialog();
			doGet(CODE_REQUEST_DATA3, Urls.hasNewmasg, params);
		}
	}

	// 显示最新的监控数据
	private void showLatestMonitorData(LatestMonitorModel latestMonitorData) {
		// The blood sugar tile joins two readings with a slash; gi 5.6 and fgi 7.1 show as
		// "5.6/7.1".
		tvBloodSugar.setText(latestMonitorData.getGi() + "/" + latestMonitorData.getFgi());
		// Adding an empty string turns the reading into text, so setText receives a CharSequence
		// even when the getter returns a number.
		tvBloodPressed.setText(latestMonitorData.getHbp() + "");
		tvBloodPressed_1.setText(latestMonitorData.getLbp()+"");
		tvTemp.setText(latestMonitorData.getTemperature() + "");
		tvWeight.setText(latestMonitorData.getWeight() + "");
		// The avatar is reloaded from the stored "photo" path whenever a monitor response
		// succeeds, not when the screen first opens.
		String headpath = SharedPrefUtils.getString(context, "photo");
		ImageLoader.load(context, headpath, userImg);
		// The name is set only when the current user name is non-empty; otherwise the previous
		// text stays.
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())&&CommonDataUtils
				.getCurrentUserName()!="") {
			tvName.setText(CommonDataUtils.getCurrentUserName());
		}
	}

	// 跳转
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textRecord:
			startActivity(new Intent(getActivity(),HealthRecoderActivity.class));
			break;
		case R.id.img_user_avatar:
			if(UserUtils.isHaveUserOfNoToast(getActivity())){
				Intent intent = new Intent(getActivity(), HealthArchivesActivity.class);
				// isNew tells HealthArchivesActivity whether a current user id exists: false when
				// there is one, true when it is empty.
				if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserId())) {
					intent.putExtra("isNew",false);
				}else{
					intent.putExtra("isNew",true);
				}
				startActivity(intent);
			}
			break;
		case R.id.layout_blood_sugar:
			// When the user check fails, the four reading tiles ignore the tap and no activity
			// starts.
			if(UserUtils.isHaveUserOfNoToast(getActivity())){
				startActivity(new Intent(getActivity(), BloodSugarMainActivity.class));
			}
			break;
		case R.id.layout_blood_pressed:
			if(UserUtils.isHaveUserOfNoToast(getActivity())){
				startActivity(new Intent(getActivity(), BloodPressureMainActivity.class));
			}
			break;
		case R.id.layout_temp:
			if(UserUtils.isHaveUserOfNoToast(getActivity())){
				startActivity(new Intent(getActivity(), TemperatureMainActivity.class));
			}
			break;
		case R.id.layout_weight:
			if(UserUtils.isHaveUserOfNoToast(getActivity())){
				startActivity(new Intent(getActivity(), WeightMainActivity.class));
			}
			break;
			// The three service entries open without any user check.
			case R.id.jinakangfuwu:
				startActivity(new Intent(getActivity(), HealthServierActivity.class));
				break;
			case R.id.shenghuofuwu:
				startActivity(new Intent(getActivity(), JiazhengActivity.class));
				break;
			case R.id.geduo:
				startActivity(new Intent(getActivity(), ShequhuodongGenduoListActivity.class));
				break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still open when the fragment is destroyed before a
		// response arrives.
		stopLoadingDialog();
	}

}
