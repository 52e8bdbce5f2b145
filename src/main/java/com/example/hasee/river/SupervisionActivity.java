/*
 * Hosts a two-tab task center with a planned-tasks page and an overdue-tasks page. A hand-written
 * PagerAdapter adds each fragment to the FragmentManager without a container. It then moves the
 * fragment's view into the ViewPager itself. TabLayout is linked to the pager, and each tab gets a
 * custom TextView as its title.
 */
package com.example.hasee.river;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.fragment.ExceedFragment;
import com.example.hasee.river.fragment.PlanTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class SupervisionActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles are matched to pages by index, in the same order the fragments are added to
     * mFragmentList. The loop below uses this array's length, so it must not be longer than the
     * page count.
     */
    private String[] tabTitles = new String[]{"计划任务", "超期任务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision);
        initiBar();
        initViewPager();
    }

    private void initViewPager(){
        tabLayout = (TabLayout)findViewById(R.id.tablelayout);
        viewPager =  (ViewPager)findViewById(R.id.viewpager);

        PlanTaskFragment planTaskFragment = new PlanTaskFragment();
        ExceedFragment exceedFragment = new ExceedFragment();
        mFragmentList.add(planTaskFragment);
        mFragmentList.add(exceedFragment);
        // Both fragments are created once and kept in mFragmentList, so the adapter reuses the
        // same instances when a page comes back into view.
        viewPager.setAdapter(new SectionsPagerAdapter(mFragmentList, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);// 要放在setAdapter()方法之后

        // The adapter does not override getPageTitle, so the tabs built by setupWithViewPager
        // carry no text. This custom view supplies each title.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#2C2C2C"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setText(tabTitles[i]);
            tab.setCustomView(textView);
        }
    }
    private class SectionsPagerAdapter extends PagerAdapter {

        private FragmentManager manager;
        private List<Fragment> fragments;

        public SectionsPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
            this.fragments = fragments;
            this.manager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the fragment's view itself as the page key.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached. The fragment stays added to the manager, so a later
            // instantiateItem skips the transaction and only reattaches the view.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = manager.beginTransaction();
                // The fragment is added with a tag but no container id, so the manager creates it
                // without placing its view anywhere. The adapter places the view below. The tag is
                // the class's simple name.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。
                 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */
                manager.executePendingTransactions();
            }

            // The view is read only after the pending add has run. The parent check keeps a view
            // that is still attached from being added to the pager a second time.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            return fragment.getView();
        }

    }
    private void initiBar(){
        ((TextView) findViewById(R.id.head_text)).setText("任务中心");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        findViewById(R.id.btn_title).setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
