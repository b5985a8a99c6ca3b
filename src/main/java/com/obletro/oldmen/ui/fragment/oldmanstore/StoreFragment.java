/*
 * Builds the store screen as a tabbed pager with one goods list per category. setData requests the
 * user's categories. onSuccess parses them, removes entries whose name repeats through mergeList,
 * and hands the result to setTitleData. setTitleData creates a GoodsListFragment for each category
 * and connects the pager adapter, the tab strip and a page listener that keeps the highlighted tab
 * in sync.
 */
package com.obletro.oldmen.ui.fragment.oldmanstore;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ViewPagerAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.ClassesModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.widget.tab.PluginScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment {

	private PluginScrollView pagerTabStore;
	private ViewPager viewPagerStore;

	private ViewPagerAdapter adapter;
	/**
	 * Holds the per-category pages. The same list is shared with the pager adapter and the tab
	 * strip, and it is refilled on each successful category load.
	 */
	private List<GoodsListFragment> fragments = new ArrayList<GoodsListFragment>();

	@Override
	protected int getContentVew() {
		return R.layout.fragment_store;
	}

	@Override
	protected void initViews(View view) {

		pagerTabStore = (PluginScrollView) view.findViewById(R.id.pagerTabStore);
		viewPagerStore = (ViewPager) view.findViewById(R.id.viewPagerStore);
		// Keeps up to four pages on each side of the current one alive, so nearby categories do
		// not reload their goods when the user swipes back.
		viewPagerStore.setOffscreenPageLimit(4);
		// Child fragment manager, because the category pages are nested inside this fragment.
		adapter = new ViewPagerAdapter<GoodsListFragment>(getChildFragmentManager());

	}

	@Override
	protected void setData() {
		String userId = SharedPrefUtils.getString(context, "USERID");
		HttpParams params = new HttpParams();
		params.put("userId", userId);
		doGet(1, Urls.getGoodsClass, params);
	}

	@Override
	protected void onSuccess(int requestCode, String result) {
		System.out.println("StoreFragment----------------" + result.toString());
		ResultBean resultBean = ResultUtil.getResult(result, false);
		stopLoadingDialog();
		if (resultBean.isSuccess()) {

			Gson gson = new Gson();
			List<ClassesModel> list = gson.fromJson(resultBean.getResult(), new TypeToken<List<ClassesModel>>() {
			}.getType());
			List<ClassesModel> listClasses = mergeList(list);
			setTitleData(listClasses);
		}
	}

	@Override
	protected void onFailure(int requestCode, String errormsg) {
	}

	/**
	 * Keeps the first category for each name and drops later ones with the same name. For example,
	 * names [A, B, A, C] keep items 0, 1 and 3. The result keeps the server's order, and a null or
	 * empty input yields an empty list.
	 */
	private List<ClassesModel> mergeList(List<ClassesModel> list) {
		List<ClassesModel> listResult = new ArrayList<ClassesModel>();
		List<String> listCategroy = new ArrayList<String>();
		List<String> listObject = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				listCategroy.add(list.get(i).getClassNm());
			}
			for (int i = 0; i < listCategroy.size(); i++) {
				// listCategroy holds the names in the same order as list, so index i in one list
				// matches the same entry in the other.
				if (!listObject.contains(listCategroy.get(i))) {
					listObject.add(listCategroy.get(i));
					listResult.add(list.get(i));
				}
			}
		}
		return listResult;
	}

	private void setTitleData(List<ClassesModel> listData) {
		// An empty or missing category list leaves the current tabs and pages untouched.
		if (listData != null && listData.size() > 0) {
			fragments.clear();
			for (int i = 0; i < listData.size(); i++) {
				GoodsListFragment goods = new GoodsListFragment(getActivity(), listData.get(i));
				fragments.add(goods);
			}
			adapter.setFragments(fragments);
			adapter.setData(listData);
			viewPagerStore.setAdapter(adapter);
			pagerTabStore.setFragments(fragments);
			pagerTabStore.setViewPager(viewPagerStore);
			// Moving the pager by swipe updates the highlighted title through titleSelected.
			viewPagerStore.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					pagerTabStore.titleSelected(position);
					viewPagerStore.setCurrentItem(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
			});
		}
	}
}
