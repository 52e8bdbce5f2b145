/*
 * Shows the patrol staff as a paged list fetched from the server, with a keyword search that swaps
 * the list for the search results. getRoutingStaffs asks for page pi and appends the rows, and the
 * load-more footer calls it again while the list is not in search mode. search() replaces the rows
 * and sets isSearchResult. Emptying the search box resets pi to 1 and reloads with type 1, which
 * clears the rows and leaves search mode. Tapping a row opens TraceRecordActivity and passes that
 * person's USERID under the key "xcrybm".
 */
package com.example.hasee.river;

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

import com.example.hasee.river.adapter.RecycleAdapter;
import com.example.hasee.river.bean.RoutePerson;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RouteManageActivity extends AppCompatActivity {
    private ArrayList<RoutePerson> mData = new ArrayList<>();
    private RecycleAdapter adapter;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Page number sent with each staff request. It starts at 1 and rises only after a page loads
     * successfully, so after the first load it is 2 and load-more asks for page 2. It goes back to
     * 1 when the search box is emptied.
     */
    private int pi = 1;
    /**
     * True while the list shows search results. They come in one piece, so load-more asks for no
     * page until the search box is cleared and the unfiltered list is back.
     */
    private boolean isSearchResult;

    private Button btnSearch;
    private ImageView ivDeleteText;
    private EditText etSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_manage);
        initiBar();
        initRecycleView();
        initSearchPan();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first load uses type 0, which appends to the still-empty list; page 1 is
                // requested because pi starts at 1.
                getRoutingStaffs(0);
            }
        }).start();
    }
    //初始化标题栏
    private void initiBar(){
        ((TextView) findViewById(R.id.head_text)).setText("巡查人员");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        ((Button) findViewById(R.id.btn_title)).setVisibility(View.GONE);
        btnBack.setOnClickListener(listener);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    //初始化 RecycleView
    private void initRecycleView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv);
        recyclerView.setLinearLayout();
        adapter = new RecycleAdapter(mData);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL,30, Color.parseColor("#F1F0F6")));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RouteManageActivity.this,TraceRecordActivity.class);
                // TraceRecordActivity reads this extra as the staff id for its trace query, so the
                // key must match there.
                intent.putExtra("xcrybm", mData.get(position).USERID);
                startActivity(intent);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the shared page counter, so each call fetches the page after
                // the last one that loaded successfully. The footer is marked complete when the
                // response comes back, so the same page is not asked for twice.
                if (isSearchResult){
                    recyclerView.setPullLoadMoreCompleted();
                }else {
                    // Type 0 appends the next page below the rows already shown instead of
                    // replacing them.
                    getRoutingStaffs(0);
                }
            }
        });
        // Pull-to-refresh is turned off here, which is why onRefresh can stay empty; only the
        // load-more footer pages the list.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setFooterViewText("加载中...");
        recyclerView.setFooterViewTextColor(R.color.black);
        recyclerView.setFooterViewBackgroundColor(R.color.refresh_bg);
    }
    //分页获取巡查人员，type为1时先清空已有数据
    private void getRoutingStaffs(final int type){
        String token = SharedPreferenceTool.getValue(this, "token");
        String rcode = SharedPreferenceTool.getValue(this, "RCODE");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        HttpTool.getRouteStaff(userId, token, rcode, pi, new HttpTool.HttpCallback() {
            @Override
            public void call(final int status, final String result) {
                // The callback may run off the main thread, so the list, pi and the footer are
                // changed on it through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The footer is released before the status check, so a failed request also
                        // stops the spinner. Because pi is unchanged on failure, the next
                        // load-more retries the same page.
                        recyclerView.setPullLoadMoreCompleted();
                        if (status == 1){
                            Common.showToast(RouteManageActivity.this,"获取失败:"+result);
                        }else {
                            if (type == 1){
                                mData.clear();
                                isSearchResult = false;
                            }
                            // Rows are appended in server order, and pi is advanced only after
                            // they are added. The next request therefore follows the page just
                            // shown.
                            mData.addAll(JsonHelper.getList(result,RoutePerson.class));
                            pi++;
                            refreshUi();
                        }
                    }
                });

            }
        });
    }
    //初始化搜索面板
    private void initSearchPan() {
        btnSearch = (Button) findViewById(R.id.btnSearch);
        ivDeleteText = (ImageView)findViewById(R.id.ivDeleteText);
        etSearch = (EditText)findViewById(R.id.etSearch);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged below, so the delete icon both hides
                // itself and reloads the unfiltered first page.
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box means the search is over. pi is reset before the call because
                // getRoutingStaffs reads it when it builds the request. Type 1 then replaces the
                // search rows with page 1.
                if (s.length() == 0){
                    ivDeleteText.setVisibility(View.GONE);
                    pi = 1;
                    getRoutingStaffs(1);
                }else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }
    /**
     * Sends the keyword to the staff search. An empty box only shows a toast and sends no request.
     * Results replace the whole list and turn on search mode, and pi keeps its value until the box
     * is emptied.
     */
    private void search(){
        String searchText = etSearch.getText().toString();
        if (searchText == null || searchText.length() == 0){
            Common.showToast(this,"关键词不能为空!");
            return;
        }
        String token = SharedPreferenceTool.getValue(this, "token");
        String rcode = SharedPreferenceTool.getValue(this, "RCODE");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        HttpTool.staffSearch(userId, token, rcode, searchText, new HttpTool.HttpCallback() {
            @Override
            public void call(int status, String result) {
                if (status == 1){
                    Common.showToast(RouteManageActivity.this,"查找失败:"+result);
                }else {
                    // The response is parsed on the callback's thread. Only the finished list is
                    // handed to the main thread, which changes mData and the flag.
                    final List<RoutePerson> list = JsonHelper.getList(result,RoutePerson.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Redraws every row, because both append and replace paths change mData without tracking which
     * positions moved.
     */
    private void refreshUi(){
        adapter.notifyDataSetChanged();
    }
}
