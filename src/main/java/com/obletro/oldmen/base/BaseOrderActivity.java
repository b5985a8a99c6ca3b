/*
 * Builds a tabbed order list. getContentView takes the title from the subclass and returns the
 * shared layout. initViewsAndData finds the tab strip and pager, reads the subclass type, and
 * creates one VolunteerOrder fragment per entry of setTitles(). It binds those fragments to the
 * pager adapter and the tab strip, and a page listener keeps the highlighted tab in step with
 * swipes.
 */
package com.obletro.oldmen.base;

import android.support.v4.view.ViewPager;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ViewPagerAdapter;
import com.obletro.oldmen.ui.fragment.volunner.VolunteerOrder;
import com.obletro.oldmen.widget.tab.TabOfBottom;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderActivity extends BaseActivity {

    public TabOfBottom pagerTabStore;
    public ViewPager viewPagerStore;
    public ViewPagerAdapter adapter;
    public List<BaseFragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    /**
     * These are ready-made tab label sets that a subclass can return from setTitles(). For
     * example, strTitles2 yields two tabs with indexes 0 and 1.
     */
    public String[] strTitles = {"待服务", "服务中", "已服务","已取消"};
    public String[] strTitles2 = {"待处理", "已处理"};
    public String[] strTitles3 = {"生活服务", "健康服务", "护理服务", "健康产品"};
    private int type;
    protected abstract int getType();
    protected abstract String setTitle();
    protected abstract String[] setTitles();

    @Override
    protected int getContentView() {
        // The title is set here because BaseActivity calls getContentView before it applies the
        // title. Appending "" turns a null return into the text "null".
        title = setTitle() + "";
        return R.layout.activity_voluneer;
    }

    @Override
    protected void initViewsAndData() {
        pagerTabStore = (TabOfBottom) findViewById(R.id.pagerTabVolunteer);
        viewPagerStore = (ViewPager) findViewById(R.id.viewPagerVolunteer);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // type must be read before setFragments, because each fragment is constructed with it.
        type = getType();
        setFragments();
    }

    private void setFragments() {
        // Clearing both lists first stops tabs from accumulating if the fragments are built again.
        fragments.clear();
        titles.clear();
        // setTitles() is called on every iteration, so it must return the same array each time for
        // the indexes and labels to line up.
        for (int i = 0; i < setTitles().length; i++) {
            VolunteerOrder order = new VolunteerOrder(type, i, setTitles()[i]);
            fragments.add(order);
            titles.add(order.getTitle());
        }
        adapter.setFragments(fragments);
        viewPagerStore.setAdapter(adapter);
        // The tab strip starts with the first tab, at index 0, selected.
        pagerTabStore.setFragments(fragments, titles, 0);
        pagerTabStore.setViewPager(viewPagerStore);
        this.viewPagerStore.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerTabStore.titleSelected(position);
                viewPagerStore.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
