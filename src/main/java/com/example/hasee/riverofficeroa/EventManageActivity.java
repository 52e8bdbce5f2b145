/*
 * Event management screen with three swipeable tabs, each backed by its own fragment, whose custom
 * tab views show a label and a count. onCreate builds the title bar, then the pager and tabs, then
 * requests statistics. This order matters because the request callback writes into the count views
 * that initViewPager stores in mTvTitles. The request uses the token, user id, level and rank kept
 * in shared preferences. MainPagerAdapter adds each fragment once and afterwards only attaches or
 * detaches its view.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.fragment.Fragment1;
import com.example.hasee.riverofficeroa.fragment.Fragment2;
import com.example.hasee.riverofficeroa.fragment.Fragment3;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManageActivity extends AppCompatActivity {

    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    /**
     * The three fields are still null when this initializer runs, so the array starts with three
     * nulls. initViewPager overwrites each slot with a tab's count view.
     */
    private TextView mTvTitles[] = new TextView[]{mTvTitle1, mTvTitle2, mTvTitle3};
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * tabTitles and tabTextColor are indexed in step with the tabs: index 0 gets the first title
     * and first color, and so on.
     */
    private String[] tabTitles = new String[]{"全部事件", "已处理", "未处理"};
    private int[] tabTextColor = new int[]{
            Color.parseColor("#677DFE"), Color.parseColor("#78F0D3"),
            Color.parseColor("#FD9917")
    };
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static final String TAG = "EventManageActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_manage);
        initiBar();
        initViewPager();
        getData();
    }

    private void initViewPager(){
        tabLayout = (TabLayout) findViewById(R.id.tablelayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Fragment1 f1 = new Fragment1();
        Fragment2 f2 = new Fragment2();
        Fragment3 f3 = new Fragment3();
        mFragmentList.add(f1);
        mFragmentList.add(f2);
        mFragmentList.add(f3);
        MainPagerAdapter adapter = new MainPagerAdapter(mFragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //将tabLayout和viewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        //循环注入tab
        for(int i = 0,len = tabLayout.getTabCount();i < len;i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = View.inflate(EventManageActivity.this,R.layout.fragment_item,null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            mTvTitles[i] = (TextView) view.findViewById(R.id.tv_number);
            mTvTitles[i].setTextColor(tabTextColor[i]);
            tv_title.setText(tabTitles[i]);
            tab.setCustomView(view);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initiBar(){
        TextView tx = (TextView)findViewById(R.id.head_text);
        tx.setText("事件管理");
        ImageButton logo = (ImageButton)findViewById(R.id.head_logo);
        Button titleBtn = (Button) findViewById(R.id.btn_title);
        titleBtn.setText("月份选择");
        titleBtn.setVisibility(View.GONE);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData(){
        String token = SharedPreferenceTool.getValue(this, "token");
        String id = SharedPreferenceTool.getValue(this, "USERID");
        String level = SharedPreferenceTool.getValue(this, "LEVEL");
        String rank = SharedPreferenceTool.getValue(this, "AD_RANK");
        HttpTool.getStatisticsValue(id, token, level, rank,new HttpTool.HttpCallback() {
            @Override
            public void call(int status, final String msg) {
                if (status == 1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.showToast(EventManageActivity.this, "获取统计信息失败:" + msg);
                        }
                    });
                }else{
                    Log.d(TAG, msg);
                    try {
                        // Parsing happens on the callback's thread and only the view updates are
                        // posted. A parse failure is just logged, leaving the counts as the layout
                        // set them.
                        final JSONObject object = new JSONObject(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Keys map to tabs in order: ZSNUM to the first, YCLNUM to the
                                    // second, WCLNUM to the third. A missing key throws and skips
                                    // the rest; if YCLNUM is absent, only the first tab's count
                                    // changes.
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

    /**
     * 创建一个PagerAdapter适配器
     */
    private class MainPagerAdapter extends PagerAdapter{

        private List<Fragment> fragments;
        private FragmentManager manager;
        public MainPagerAdapter(List<Fragment> fragments,FragmentManager manager){
            this.fragments = fragments;
            this.manager = manager;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's root view as the page key, so an identity
            // check against the view is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached, and the fragment stays added. A later instantiateItem
            // therefore skips the transaction and reattaches the same view.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // The fragment is added without a container id, and pending transactions run
            // immediately so its view exists before getView() is read below.
            // commitAllowingStateLoss lets the add go ahead even after state has been saved.
            if (!fragment.isAdded()) { // 如果Fragment还没有Added
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(fragment,fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            // A view that already has a parent is not added again, since a view can have only one
            // parent.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }
            return fragment.getView();
        }
    }
}
