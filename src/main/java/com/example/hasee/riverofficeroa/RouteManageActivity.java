/*
 * Lists patrol staff page by page in a PullLoadMoreRecyclerView, with a keyword search that swaps
 * the whole list. pi is the next page to request: getRoutingStaffs sends it, and on success
 * appends the page, or first clears the list when type is 1, then increments it. The first page is
 * requested from a background thread at start; clearing the search box resets pi to 1 and reloads.
 * isSearchResult is set by search and cleared by a type 1 reload, and while it is set, load-more
 * fetches nothing. Tapping a person opens TraceRecordActivity with that person's USERID as the
 * xcrybm extra.
 */
package com.example.hasee.riverofficeroa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.adapter.RecycleAdapter;
import com.example.hasee.river.bean.RoutePerson;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RouteManageActivity extends AppCompatActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private RecycleAdapter adapter;
    private ArrayList<RoutePerson> mData = new ArrayList<>();
    private EditText etSearch;
    private ImageView ivDeleteText;
    private Button btnSearch;
    /**
     * Next page to request. Only a successful load advances it, so after a failure the next
     * load-more asks for the same page again; example: after the first page pi is 2.
     */
    private int pi=1;
    // True while the list shows search results, which are not paged; clearing the box ends it.
    private boolean isSearchResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_manage);
        initiBar();
        initRecycleView();
        initSearchPan();
        // Type 0 appends, which for the still empty list is the same as replacing it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getRoutingStaffs(0);
            }
        }).start();
    }

    /**
     * 巡查人员查找
     */
    private void search() {
        String keyWord=etSearch.getText().toString();//巡查人员名字
        // An empty box stops here with a toast and no request is sent.
        if(keyWord==null||keyWord.length()==0){
            Common.showToast(this,"关键词不能为空!");
            return;
        }
        String token= SharedPreferenceTool.getValue(this,"token");
        String rcode = SharedPreferenceTool.getValue(RouteManageActivity.this, "RCODE");
        String userid = SharedPreferenceTool.getValue(this, "USERID");
        // Sends the same user id, token and RCODE as paging, plus the keyword; code 1 is failure.
        HttpTool.staffSearch(userid,token, rcode, keyWord, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String msg) {
                        if (code == 1) {
                            Common.showToast(RouteManageActivity.this, "查找失败:" + msg);
                        } else {
                            // Parsed on the callback's thread and made final so the UI runnable
                            // can add it to mData.
                            final List<RoutePerson> list = JsonHelper.getList(msg, RoutePerson.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Search results replace the whole list and pi is left
                                    // unchanged; load-more adds no browse page after them.
                                    mData.clear();
                                    mData.addAll(list);
                                    isSearchResult = true;
                                    refreshUi();
                                }
                            });
                        }
                    }
        });
    }

    /**
     * 初始化搜索区域
     */
    private void initSearchPan() {
        btnSearch=(Button)findViewById(R.id.btnSearch);
        ivDeleteText=(ImageView)findViewById(R.id.ivDeleteText);
        etSearch=(EditText)findViewById(R.id.etSearch);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires afterTextChanged with length 0, which reloads page 1.
                etSearch.setText("");
            }
        });
        //输入框清空时隐藏删除按钮并重新加载列表
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, but only an empty box triggers a reload; deleting the
                // last typed character reloads too.
                if (editable.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                    pi=1;
                    // Type 1 clears the list when the response arrives, which replaces search
                    // results and clears isSearchResult.
                    getRoutingStaffs(1);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initiBar() {
        ((TextView) findViewById(R.id.head_text)).setText("巡查人员");
        ImageButton ibEdit = (ImageButton) findViewById(R.id.head_logo);
        Button btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.GONE);
        ibEdit.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    private void initRecycleView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv);
        recyclerView.setLinearLayout();
        adapter = new RecycleAdapter(mData);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 30, Color.parseColor("#F1F0F6")));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(RouteManageActivity.this,TraceRecordActivity.class);
                // The person's USERID becomes the xcrybm extra that TraceRecordActivity reads.
                intent.putExtra("xcrybm",mData.get(position).USERID);
                startActivity(intent);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // Completion is signalled when the request ends, so load-mores cannot overlap
                // and ask for the same page.
                if (isSearchResult) {
                    recyclerView.setPullLoadMoreCompleted();
                } else {
                    getRoutingStaffs(0);//加载新数据
                }
            }
        });
        // Pull-to-refresh is turned off, so only load-more and the search box change the list;
        // onRefresh is empty.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setFooterViewText("加载中...");
        recyclerView.setFooterViewTextColor(com.sj.mymodule.R.color.black);
        recyclerView.setFooterViewBackgroundColor(R.color.refresh_bg);
    }

    /**
     * @param type 为1时先清空列表再加载,其他为0
     */
    private void getRoutingStaffs(int type) {
        String token = SharedPreferenceTool.getValue(this, "token");
        String rcode = SharedPreferenceTool.getValue(RouteManageActivity.this, "RCODE");
        // pi is read when the request is built, before the response increments it.
        HttpTool.getRouteStaff(SharedPreferenceTool.getValue(RouteManageActivity.this, "USERID"), token,rcode, pi, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String msg) {
                        // The list, pi and the footer are changed on the UI thread only.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends the footer's loading state on success and on failure alike,
                                // so another load-more can start.
                                recyclerView.setPullLoadMoreCompleted();
                                if (code == 1) {
                                    Common.showToast(RouteManageActivity.this, "获取失败:" + msg);
                                } else {
                                    if(type==1){
                                        mData.clear();
                                        isSearchResult = false;
                                    }
                                    mData.addAll(JsonHelper.getList(msg, RoutePerson.class));
                                    // Every successful response advances the page, even one that
                                    // adds no rows.
                                    pi++;
                                    refreshUi();
                                }
                            }
                        });
                    }
        });
    }

    private void refreshUi() {
        adapter.notifyDataSetChanged();
    }
}
