/*
 * Sends a task return with a typed reason. The constructor shows the river detail and wires the
 * button. submit checks the reason, sends it with the saved user id and token, and reports the
 * reply on the UI thread. The context must be an Activity.
 */
package com.example.hasee.river.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务退回对话框：填写退回原因后提交
 */
public class RejectDialog extends Dialog {
    private Activity mActivity;
    private String mTaskId;
    private EditText etReason;

    public RejectDialog(Context context, String taskid, String detail) {
        super(context);
        mActivity = (Activity) context;
        mTaskId = taskid;
        setTitle("任务退回");
        setContentView(R.layout.dialog_reject);
        ((TextView) findViewById(R.id.tv_detail)).setText("巡查河道:" + detail);
        etReason = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String reason = etReason.getText().toString().trim();
        // A reason of only spaces trims to empty and is refused before any request.
        if (reason.length() == 0) {
            Common.showToast(mActivity, "请输入退回原因!");
            return;
        }
        String token = SharedPreferenceTool.getValue(mActivity, "token");
        String userId = SharedPreferenceTool.getValue(mActivity, "USERID");
        HttpTool.taskReject(userId, token, reason, mTaskId, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, final String result) {
                // msg stays null only on success; any non-null value is the failure text shown to
                // the user.
                String msg;
                // A code of 1 is a failure, and its result text is the reason.
                if (code == 1) {
                    msg = "退回失败:" + result;
                } else {
                    try {
                        String info = new JSONObject(result).getString("Info");
                        // Only an Info of 成功 succeeds; any other Info, a missing Info or a
                        // non-JSON reply becomes a failure message.
                        msg = info.equals("成功") ? null : "退回失败:" + info;
                    } catch (JSONException e) {
                        msg = "退回失败:" + result;
                    }
                }
                // Copied to a final local so the UI runnable can read it; the dialog closes only
                // on success.
                final String failure = msg;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            Common.showToast(mActivity, failure);
                        } else {
                            Common.showToast(mActivity, "退回成功!");
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
