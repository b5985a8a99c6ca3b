/*
 * Shows the life tab: a pull-to-refresh list backed by LifeMainAdapter, a search button that opens
 * SearchResultActivity, and an add button that drops a popup down beneath itself. initViews finds
 * the views, attaches the listeners and gives the adapter four fixed entries. The category radio
 * buttons, item clicks, setData and the network callbacks take no action. A pull to refresh loads
 * nothing and only shows the spinner for two seconds.
 */
package com.obletro.oldmen.ui.fragment.life;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.LifeMainAdapter;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.ui.activity.life.SearchResultActivity;
import com.obletro.oldmen.util.SelectPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class LifeMainFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private LifeMainAdapter adapter;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	@Override
	protected int getContentVew() {
		return R.layout.fragment_life;
	}

	@Override
	protected void initViews(View parent) {
		ImageView imgbtn_search = (ImageView) parent.findViewById(R.id.imgbtn_search);
		ImageView img_add = (ImageView) parent.findViewById(R.id.imgbtn_add);
		RadioGroup rgp = (RadioGroup) parent.findViewById(R.id.rgp);

		mSwipeRefreshLayout = (SwipeRefreshLayout) parent
				.findViewById(R.id.srl);
		ListView lv = (ListView) parent.findViewById(R.id.lv);
		imgbtn_search.setOnClickListener(this);
		// The add button has its own anonymous listener, so its taps do not reach this fragment's
		// onClick.
		img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectPopupwindow window;
				// A new popup is built from the pop_life_preferential layout on every tap and
				// anchored just below the tapped view.
				window = new SelectPopupwindow(getActivity(), R.layout.pop_life_preferential);
				window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.right));
				///设置宽度
				window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				window.showAsDropDown(v);
			}
		});
		rgp.setOnCheckedChangeListener(this);

		// The refresh spinner cycles through these three colours while it is shown.
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.color_temperature_green, R.color.menuPressed,
				R.color.life_top_color);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		adapter = new LifeMainAdapter(context);
		lv.setAdapter(adapter);

		// These four identical strings are the only rows the list gets, because setData and
		// onSuccess add nothing.
		List<String> list= new ArrayList<>();
		list.add("asdf");
		list.add("asdf");
		list.add("asdf");
		list.add("asdf");
		adapter.replaceList(list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	@Override
	protected void setData() {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// None of the four category buttons changes the list yet; each case only breaks.
		switch (checkedId) {
		case R.id.rb_home:

			break;
		case R.id.rb_job:
			break;
		case R.id.rb_hot:
			break;
		case R.id.rb_new:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_search:
			// Starts through the host activity, so getActivity() must be attached when the click
			// arrives.
			getActivity().startActivity(new Intent(getActivity(), SearchResultActivity.class));
			break;
		case R.id.img_add:
			System.out.println("---------");
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The Handler binds to the looper of the calling thread, here the UI thread, and clears
		// the spinner 2000 ms later. isRefreshing skips the call if the spinner has already
		// stopped.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 2000);
	}

	@Override
	protected void onSuccess(int what, String response) {
		
	}

	@Override
	protected void onFailure(int what, String rawData) {
		
	}

}
