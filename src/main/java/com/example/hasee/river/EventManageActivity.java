/*
 * Event-management screen with three tabs, each backed by a fragment in a ViewPager and showing a
 * title and a count. initViewPager creates the fragments, a hand-written PagerAdapter and a custom
 * view for each tab, and stores each tab's count TextView in mTvTitles. getData then fetches
 * statistics over HTTP and writes three counts into those views. Fragments, tabTitles,
 * tabTextColor and mTvTitles are matched to tabs by the same index, 0 to 2, so their order must
 * stay aligned.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.fragment.Fragment1;
import com.example.hasee.river.fragment.Fragment2;
import com.example.hasee.river.fragment.Fragment3;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManageActivity extends AppCompatActivity {

    private static final String TAG = "EventManageActivity";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    //  持有多个textView的数组
    private TextView mTvTitles[] = {mTvTitle1, mTvTitle2, mTvTitle3};
    //    将fragment装进列表中
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    //    选项卡文字内容
    private String tabTitles[] = new String[]{"全部事件", "已处理", "未处理"};
    /**
     * Count text colour for each tab index, in the same order as tabTitles.
     */
    private int tabTextColor[] = new int[]{Color.parseColor("#677DFE"), Color.parseColor("#78F0D3"), Color.parseColor("#FD9917")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_manage);
        initiBar();
        initViewPager();
        getData();
    }

    private void initViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.tablelayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Fragment1 firstFragment = new Fragment1();
        Fragment2 secondFragment = new Fragment2();
        Fragment3 thirdFragment = new Fragment3();
        mFragmentList.add(firstFragment);
        mFragmentList.add(secondFragment);
        mFragmentList.add(thirdFragment);
        MainPagerAdapter adapter = new MainPagerAdapter(mFragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //    绑定界面   TableLayout  Viewpager绑定
        tabLayout.setupWithViewPager(viewPager);
        //  tabLayot 的操作  通过设置自定义布局文件
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets its own inflated layout, with a title TextView and a count TextView.
            View tabView = View.inflate(this, R.layout.fragment_item, null);
            TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
            mTvTitles[i] = (TextView) tabView.findViewById(R.id.tv_number);
            mTvTitles[i].setTextColor(tabTextColor[i]);
            tv_title.setText(tabTitles[i]);
            tab.setCustomView(tabView);
        }
    }


    private void initiBar() {
        TextView headTitle= (TextView) findViewById(R.id.head_text);
        headTitle.setText("事件管理");
        ImageButton headLogoButton = (ImageButton) findViewById(R.id.head_logo);
        Button btn_monthSelect = (Button) findViewById(R.id.btn_title);
        btn_monthSelect.setText("月份选择");
        btn_monthSelect.setVisibility(View.GONE);
        headLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //自定义适配器
    private class MainPagerAdapter extends PagerAdapter {
        // 保存fragment 的引用
        private List<Fragment> fragments;
        /**
         * FragmentManager used to attach fragments on demand in instantiateItem.
         */
        private FragmentManager manager;

        public MainPagerAdapter(List<Fragment> fragments, FragmentManager manager) {
            this.fragments = fragments;
            this.manager = manager;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the fragment's view is detached from the pager. The fragment stays added to the
            // manager, so instantiateItem can reattach the same view later.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = fragments.get(position);
            // The fragment is added without a container, tagged with its simple class name.
            // executePendingTransactions runs the add synchronously, so getView() is no longer
            // null when it is used below.
            if (!f.isAdded()) {
                //添加fragment,调用commitAllowingStateLoss方法
                FragmentTransaction addTransaction = manager.beginTransaction();
                addTransaction.add(f, f.getClass().getSimpleName());
                addTransaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            // A view that already has a parent is not added again, because adding a view that has
            // a parent throws.
            if (f.getView().getParent() == null) {
                container.addView(f.getView());
            }
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return f.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private void getData() {
        String token = SharedPreferenceTool.getValue(this, "token");
        // Sends USERID, the token, LEVEL and AD_RANK, all read from preferences that saveLoginInfo
        // writes at login.
        HttpTool.getStatisticsValue(SharedPreferenceTool.getValue(this, "USERID"),
                token, SharedPreferenceTool.getValue(this, "LEVEL"), SharedPreferenceTool.getValue(this, "AD_RANK"), new HttpTool.HttpCallback() {
                    @Override
                    public void call(int _code, final String _data) {
                        // A code of 1 means failure, and the toast is posted to the UI thread.
                        if (_code == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.showToast(EventManageActivity.this, "获取统计信息失败:" + _data);
                                }
                            });
                        } else {
                            Log.d("EventManageActivity",_data);
                            try {
                                // The JSON is parsed on the callback's thread, and its fields are
                                // read inside the UI runnable.
                                final JSONObject object = new JSONObject(_data);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // ZSNUM, YCLNUM and WCLNUM fill the counts for tabs 0,
                                            // 1 and 2, which are all events, processed and
                                            // unprocessed.
                                            mTvTitles[0].setText(object.getString("ZSNUM"));
                                            mTvTitles[1].setText(object.getString("YCLNUM"));
                                            mTvTitles[2].setText(object.getString("WCLNUM"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

}
