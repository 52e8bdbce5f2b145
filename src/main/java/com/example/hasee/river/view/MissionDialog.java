/*
 * Assigns a task to a person. The constructor asks the server for the user's lower-level regions;
 * selecting a region fetches that region's staff; a date picker fills the deadline; and submit
 * sends the chosen person, the deadline, the trimmed note and the two ids. mRegions and mStaffs
 * keep the last loaded lists in the same order as the two spinners, so a spinner position indexes
 * them directly. Network callbacks do no widget work themselves: every update and toast is posted
 * with runOnUiThread. The context must be an Activity because of the cast.
 */
package com.example.hasee.river.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.RoutePerson;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务分配对话框：选择下级片区、该片区的人员、截止日期并填写备注后提交
 */
public class MissionDialog extends Dialog {
    private Activity mActivity;
    private String mTid, mTaskId;
    private String mUserId, mToken;
    private Spinner spRegion, spStaff;
    private TextView tvDeadline;
    private EditText etNote;
    /**
     * Starts empty, so a submit before any reply finds no staff rather than hitting null.
     */
    private JSONArray mRegions = new JSONArray();
    private List<RoutePerson> mStaffs = new ArrayList<>();
    /**
     * Stays null until a date is picked, and submit refuses to send while it is null.
     */
    private String mDeadline;

    public MissionDialog(Context context, String tid, String taskid) {
        super(context);
        mActivity = (Activity) context;
        mTid = tid;
        mTaskId = taskid;
        mUserId = SharedPreferenceTool.getValue(context, "USERID");
        mToken = SharedPreferenceTool.getValue(context, "token");
        setTitle("任务分配");
        setContentView(R.layout.dialog_mission);
        spRegion = (Spinner) findViewById(R.id.sp_region);
        spStaff = (Spinner) findViewById(R.id.sp_staff);
        tvDeadline = (TextView) findViewById(R.id.tv_deadline);
        etNote = (EditText) findViewById(R.id.et_note);
        spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mRegions because both were set together from the same
                // reply.
                getStaffs(mRegions.optJSONObject(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDeadline();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Started last, after every listener is in place, so the adapter set from the reply can
        // trigger the staff load.
        getRegions();
    }

    //获取当前用户的下级片区
    private void getRegions() {
        HttpTool.getRnameByRcode(mUserId, mToken, SharedPreferenceTool.getValue(mActivity, "AD_RANK"),
                SharedPreferenceTool.getValue(mActivity, "LEVEL"), new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, final String result) {
                        // A code of 1 counts as failure, and the result text is shown as the
                        // reason.
                        if (code == 1) {
                            showToast("获取片区失败:" + result);
                            return;
                        }
                        try {
                            final JSONArray regions = new JSONArray(result);
                            final List<String> names = new ArrayList<>();
                            // Names are collected off the UI thread; a single missing RNAME throws
                            // and reports the whole reply as a failure.
                            for (int i = 0; i < regions.length(); i++) {
                                names.add(regions.getJSONObject(i).getString("RNAME"));
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mRegions is replaced in the same UI step as the adapter.
                                    // Setting the adapter makes the spinner select entry 0, which
                                    // fires onItemSelected and loads the first region's staff.
                                    mRegions = regions;
                                    spRegion.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, names));
                                }
                            });
                        } catch (JSONException e) {
                            showToast("获取片区失败:" + result);
                        }
                    }
                });
    }

    //获取所选片区的工作人员
    private void getStaffs(JSONObject region) {
        HttpTool.getStaffByRcode(mUserId, mToken, region.optString("AD_RANK"), region.optString("RNAME"),
                new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String result) {
                        if (code == 1) {
                            showToast("获取人员失败:" + result);
                            return;
                        }
                        // Staff names feed the spinner in list order, so spinner position i is
                        // mStaffs entry i.
                        final List<RoutePerson> staffs = JsonHelper.getList(result, RoutePerson.class);
                        final List<String> names = new ArrayList<>();
                        for (RoutePerson person : staffs) {
                            names.add(person.NAME);
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replacing mStaffs together with the adapter keeps submit's
                                // position check and its lookup on the same list.
                                mStaffs = staffs;
                                spStaff.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, names));
                            }
                        });
                    }
                });
    }

    private void chooseDeadline() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so one is added: a picked month index 2 and day 7
                // give -03-07 after the year.
                mDeadline = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                tvDeadline.setText(mDeadline);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        int position = spStaff.getSelectedItemPosition();
        // Also covers an empty or not-yet-loaded staff list, where the selected position is -1 or
        // past the end.
        if (position < 0 || position >= mStaffs.size()) {
            Common.showToast(mActivity, "请选择人员!");
            return;
        }
        if (mDeadline == null) {
            Common.showToast(mActivity, "请选择截止日期!");
            return;
        }
        RoutePerson staff = mStaffs.get(position);
        // The current user's id is passed twice, alongside the NAME saved at login and the chosen
        // person's USERID and NAME.
        HttpTool.taskDistribute(mUserId, mToken, mUserId, SharedPreferenceTool.getValue(mActivity, "NAME"),
                staff.USERID, staff.NAME, mDeadline, etNote.getText().toString().trim(), mTid, mTaskId,
                new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String result) {
                        if (code == 1) {
                            showToast("分配失败:" + result);
                            return;
                        }
                        try {
                            String info = new JSONObject(result).getString("Info");
                            // Only an Info of 成功 counts as success. Any other Info, or a reply
                            // that is not JSON with an Info field, is shown as a failure and the
                            // dialog stays open.
                            if (info.equals("成功")) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Common.showToast(mActivity, "分配成功!");
                                        dismiss();
                                    }
                                });
                            } else {
                                showToast("分配失败:" + info);
                            }
                        } catch (JSONException e) {
                            showToast("分配失败:" + result);
                        }
                    }
                });
    }

    /**
     * Posts the toast to the UI thread, so it can be called from network callbacks.
     */
    private void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Common.showToast(mActivity, msg);
            }
        });
    }
}
