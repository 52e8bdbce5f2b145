/*
 * Task centre screen with two tabs, plan tasks and overdue tasks, each a fragment shown in a
 * ViewPager tied to a TabLayout. SectionsPagerAdapter adds each fragment to the FragmentManager
 * without a container the first time its page is needed, then places the fragment's own view into
 * the pager and uses that view as the page key. Tab labels come from tabTitles and are set as
 * custom TextViews after setupWithViewPager has created one tab per page.
 */
package com.example.hasee.riverofficeroa;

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

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.fragment.ExceedFragment;
import com.example.hasee.riverofficeroa.fragment.PlanTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class SupervisionActivity extends AppCompatActivity {
    /**
     * Titles go by position and must match mFragmentList, plan tasks first, then overdue tasks;
     * there must be no more titles than fragments, since the loop below asks for a tab for each
     * title.
     */
    private String[] tabTitles={"计划任务","超期任务"};
    private ArrayList<Fragment> mFragmentList=new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision);
        initiBar();
        initViewPager();
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        tabLayout=(TabLayout) findViewById(R.id.tablelayout);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        PlanTaskFragment planTaskFragment=new PlanTaskFragment();
        ExceedFragment exceedFragment=new ExceedFragment();
        mFragmentList.add(planTaskFragment);
        mFragmentList.add(exceedFragment);
        viewPager.setAdapter(new SupervisionActivity.SectionsPagerAdapter(mFragmentList,getSupportFragmentManager()));
        //这样ViewPager就和TabLaout联系起来
        tabLayout.setupWithViewPager(viewPager);
        for(int i=0;i<tabTitles.length;i++){
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            TextView textView=new TextView(this);
            textView.setTextColor(Color.parseColor("#2C2C2C"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setText(tabTitles[i]);
            // The adapter has no getPageTitle, so this TextView is the only visible label of each
            // tab.
            tab.setCustomView(textView);
        }
    }

    /**
     * 初始化头部
     */
    private void initiBar() {
        ((TextView) findViewById(R.id.head_text)).setText("任务中心");
        ImageButton ibEdit = (ImageButton) findViewById(R.id.head_logo);
        View view=findViewById(R.id.btn_title);
        view.setVisibility(View.GONE);
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * viewPager适配器
     */
    private class SectionsPagerAdapter extends PagerAdapter {

        /**
         * This is the activity's mFragmentList itself, so the page count is that list's size.
         */
        private List<Fragment> fragments;
        private FragmentManager manager;

        public SectionsPagerAdapter(List<Fragment> f, FragmentManager m) {
            fragments = f;
            manager = m;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so instantiateItem reuses it
            // later without a new transaction.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // On first use the fragment is added with its class's simple name as tag and no
            // container id, so it is not placed in any layout by the manager.
            if (!fragment.isAdded()) {

                FragmentTransaction ft = manager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                // Runs the add right away so that the fragment has created its view before getView
                // is read below.
                manager.executePendingTransactions();
            }

            // A view that is already in a parent is not added again, so a page shown twice is not
            // attached twice.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            // The fragment's view is the page key, which is why isViewFromObject compares the two
            // by identity.
            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
