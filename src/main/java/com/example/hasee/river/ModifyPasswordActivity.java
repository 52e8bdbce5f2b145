/*
 * Lets the signed-in user change their password: submit() checks the three input fields in turn,
 * compares the old and new values with the password stored in shared preferences, and only then
 * sends the change through HttpTool together with the stored user id and token. The server's reply
 * arrives in a callback, and every toast, preference write or finish() made from its parsed result
 * is posted with runOnUiThread. On a reply whose Info field equals the success literal, the stored
 * password is replaced and the activity closes. Any other outcome leaves the stored password as it
 * was and shows the reply text.
 */
package com.example.hasee.river;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 修改密码界面
 */
public class ModifyPasswordActivity extends AppCompatActivity {
    private  static final  String TAG = "ModifyPasswordActivity";
    private EditText etOldPwd, etNewOPwd, etConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initiBar();
        // The edit texts must be looked up before the submit button is wired, because submit()
        // reads them directly.
        initViews();
        findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    private void initViews() {
        etOldPwd = (EditText) findViewById(R.id.et1);
        etNewOPwd = (EditText) findViewById(R.id.et2);
        etConfirmPwd = (EditText) findViewById(R.id.et3);
    }

    private void initiBar() {
        TextView tvTitle = (TextView) findViewById(R.id.head_text);
        tvTitle.setText("修改密码");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        Button btnRight = (Button) findViewById(R.id.btn_title);
        btnRight.setText("月份选择");
        // The shared title-bar layout has a right-hand button; this screen hides it, so the text
        // set just above is never shown.
        btnRight.setVisibility(View.GONE);//隐藏右侧按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//按返回键退出
                ModifyPasswordActivity.this.finish();
            }
        });
    }
    private View.OnClickListener listener=new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            submit();
        }
    };
    /**
     * Checks run in a fixed order, and the first one that fails shows a toast and returns, so at
     * most one message appears per tap.
     */
    private void submit()
    {
        // validate
        String oldPwd = etOldPwd.getText().toString().trim();
        // After trim, a blank or whitespace-only entry becomes null, so the null checks below
        // treat it as missing; for example "  " trims to "" and then to null.
        if (oldPwd != null) {
            oldPwd = oldPwd.length() == 0 ? null : oldPwd;
        }
        String newPwd = etNewOPwd.getText().toString().trim();
        if (newPwd != null) {
            newPwd = newPwd.length() == 0 ? null : newPwd;
        }
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (confirmPwd != null) {
            confirmPwd = confirmPwd.length() == 0 ? null : confirmPwd;
        }
        if (oldPwd==null)
        {
            Common.showToast(ModifyPasswordActivity.this, "请输入当前密码!");
            return;
        }
        if (newPwd==null)
        {
            Common.showToast(ModifyPasswordActivity.this, "请输入新密码!");
            return;
        }
        if (confirmPwd==null)
        {
            Common.showToast(ModifyPasswordActivity.this, "请确认新密码!");
            return;
        }
        // Both values were trimmed, so "abc " and "abc" count as a match.
        if (!newPwd.equals(confirmPwd))
        {
            Common.showToast(ModifyPasswordActivity.this, "两次输入密码不匹配!");
            return;
        }
        //比对修改前的密码是否正确
        String USERPWD = SharedPreferenceTool.getValue(this, "USERPWD");
        // The stored value is the only check of the old password before the request, so a wrong
        // entry never reaches the server.
        if(!USERPWD.equals(oldPwd))
        {
            Common.showToast(ModifyPasswordActivity.this, "输入的当前密码不正确!");
            return;

        }
        //比对新旧密码是否相同
        if(USERPWD.equals(newPwd))
        {
            Common.showToast(ModifyPasswordActivity.this, "新密码不能和当前密码一样!");
            return;

        }
        // The token and user id come from the same preferences as the stored password, so all
        // three must be there before this screen is used.
        final String USERTOKEN = SharedPreferenceTool.getValue(this, "token");
        // Copied into a final local so the anonymous callback can read it.
        final String NEWPWD = newPwd;
        HttpTool.modifyPassword(SharedPreferenceTool.getValue(this,"USERID"),
                USERTOKEN, USERPWD, newPwd, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int stateCode, final String result) {
                        // A state code of 1 is handled as a failed request; any other code is
                        // treated as a reply body to parse as JSON.
                        if (stateCode == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.showToast(ModifyPasswordActivity.this,
                                            "请求失败---"+ result);
                                }
                            });
                            Log.d(TAG, "修改密码失败---" + result);

                        } else {//请求成功，根据Info里的内容判断是否成功
                            try {
                                JSONObject rootJson = new JSONObject(result);
                                // getString throws JSONException when Info is missing, which sends
                                // control to the catch block below.
                                final String Info=rootJson.getString("Info");
                                if(Info.equals("成功"))
                                {
                                    // Writing the new password back means the next change is
                                    // checked against it, not the old one.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //新密码即为当前密码
                                            SharedPreferenceTool.putValue(ModifyPasswordActivity.this, "USERPWD", NEWPWD);
                                            Common.showToast(ModifyPasswordActivity.this,
                                                    "修改密码成功!");
                                            finish();
                                        }
                                    });
                                }else
                                {//修改密码失败
                                    // The Info text from the server is shown as the failure
                                    // reason.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Common.showToast(ModifyPasswordActivity.this,
                                                    "修改密码失败:"+Info);

                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.showToast(ModifyPasswordActivity.this, "修改密码失败:" + result);
                            }
                            Log.d(TAG, "修改密码成功---" + result);
                        }
                    }
                });
    }
}
