/*
 * Supplies GoodsListFragment pages and their tab titles to a ViewPager, with
 * FragmentStatePagerAdapter saving and restoring page state. Callers hand in two parallel lists
 * through setFragments and setData: page i is fragments[i] and its title is mData[i].getClassNm().
 */
package com.obletro.oldmen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obletro.oldmen.model.ClassesModel;
import com.obletro.oldmen.ui.fragment.oldmanstore.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T> extends FragmentStatePagerAdapter {

    FragmentManager fm;

    List<GoodsListFragment> fragments = new ArrayList<>();
    /**
     * Titles are indexed by page, so this list needs at least as many entries as fragments.
     */
    List<ClassesModel> mData = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    /**
     * Only the list reference is replaced. Callers must call notifyDataSetChanged themselves for
     * the pager to see new titles.
     */
    public void setData(List<ClassesModel> data){
        this.mData = data;
    }

    public void setFragments(List<GoodsListFragment> fragments){
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getClassNm();
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so a shorter title list throws
        // IndexOutOfBoundsException in getPageTitle.
        return fragments.size();
    }
}
