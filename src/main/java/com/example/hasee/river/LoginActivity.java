/*
 * Login screen that takes a user id and password, gets a token, calls the login service, saves the
 * returned user details to preferences and opens Main2Activity. onCreate requests runtime
 * permissions, binds the views and fills in saved credentials when auto_login is set. It also
 * registers a start callback with BaseModuleUtil that runs the same input checks as the login
 * button. login runs on a new thread: it fetches the token and saves it under "token", then calls
 * userLogin, and each handled outcome dismisses the shared loadingDialog on the UI thread.
 * quickSort is a self-contained in-place integer sort.
 */
package com.example.hasee.river;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.LoadingDialog;
import com.sj.mymodule.BaseModuleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText editUser, editPwd;// 定义用户输入用户名的编辑框和输入密码的编辑框
    private Button btnLoginView; // 定义按钮
    private CheckBox checkBox; //定义 自动登录的复选框
    private Context ctx;

    private LoadingDialog loadingDialog;

    /**
     * Request code for the permission request. onRequestPermissionsResult only forwards to super,
     * so the grant results are never inspected.
     */
    int REQUESTCODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkPermission();
        ctx = this;
        // 初始化登录界面控件
        initView();
        //  自动登录
        autoLogin();
        // Runs the same empty-field checks as the login button before calling login;
        // BaseModuleUtil decides when it fires.
        BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister() {
            @Override
            public void start() {
                String userid = editUser.getText().toString();
                String userpwd = editPwd.getText().toString();

                // The user id is checked before the password, so an empty id is reported first
                // even when both fields are empty.
                if (userid != null && userid.length() != 0) {
                    if (userpwd != null && userpwd.length() != 0) {
                        // 调用登录方法
                        login(userid, userpwd);
                    } else {
                        // 请输入密码
                        Common.showToast(LoginActivity.this, "请输入用户密码!");
                    }
                } else {
                    // 请输入用户名
                    Common.showToast(LoginActivity.this, "请输入用户名!");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPermission() {
        // Runtime permissions exist only from API 23 (M); on older versions the request is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };

            ActivityCompat.requestPermissions(this, permissions, REQUESTCODE);

        }
    }


    /**
     * 自动登录   判断用  这个  sharedReferences  sharedpreference.java
     */
    private void autoLogin() {
        // The fields are filled only if the previous successful login stored a checked box. This
        // fills them in but does not start a login.
        if (SharedPreferenceTool.getBoolean(ctx, "auto_login")) {
            editUser.setText(SharedPreferenceTool.getValue(ctx, "USERID"));
            editPwd.setText(SharedPreferenceTool.getValue(ctx, "USERPWD"));
            checkBox.setChecked(true);
        }

    }

    /**
     * 初始化登录界面控件
     */
    private void initView() {
        btnLoginView = (Button) findViewById(R.id.btnLoginView);
        // listener is a field initialised when the activity is constructed, so it is already set
        // when initView runs.
        btnLoginView.setOnClickListener(listener);// 设置监听器对象
        editPwd = (EditText) findViewById(R.id.et_pdw);
        editUser = (EditText) findViewById(R.id.et_login);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            String userid = editUser.getText().toString();
            String userpwd = editPwd.getText().toString();

            if (userid != null && userid.length() != 0) {
                if (userpwd != null && userpwd.length() != 0) {
                    // 调用登录方法
                    login(userid, userpwd);

                } else {
                    // 请输入密码
                    Common.showToast(LoginActivity.this, "请输入用户密码!");
                }

            } else {
                // 请输入用户名
                Common.showToast(LoginActivity.this, "请输入用户名!");
            }

        }
    };

    /**
     * 登录的方法
     */
    private void login(final String userId, final String userpwd) {
        // One dialog is created lazily and reused across login attempts.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "登录中...");
        }
        loadingDialog.show();

        // The network calls run off the main thread, and every UI change is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取token   保存token shareprefrences
                final String token = HttpTool.getToken(userId);
                // A null token means the token request failed. The return stops before userLogin
                // is called.
                if (token == null) {
                    // 获取token失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Common.showToast(LoginActivity.this, "获取token失败:请检查网络设置");
                        }
                    });
                    return;
                } else {
                    // The token is saved before login is checked, so it stays stored even if the
                    // login then fails.
                    SharedPreferenceTool.putValue(LoginActivity.this, "token", token);
                }

                // 调用登录方法
                HttpTool.userLogin(userId, token, userId, userpwd, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int _code, final String _data) {
                        // A code of 1 means the request failed, and the server's message is shown
                        // as it is.
                        if (_code == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    Common.showToast(LoginActivity.this, "登录失败:" + _data);
                                }
                            });
                        } else { //判断请求成功后  将返回的值去匹配
                            try {
                                final JSONObject obj = new JSONObject(_data);
                                // Success is only when Info equals the success text; any other
                                // Info value is shown to the user as the failure reason.
                                if (obj.getString("Info").equals("成功")) {
                                    // Preferences are written on the background thread before the
                                    // switch to the main page is posted.
                                    saveLoginInfo(obj);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // toMainPage finishes this activity, and the dialog is
                                            // dismissed right after.
                                            toMainPage();  //进入Main2activity
                                            loadingDialog.dismiss();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadingDialog.dismiss();
                                                Common.showToast(LoginActivity.this, "登录失败:" + obj.getString("Info"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // If the response is not valid JSON, the raw data is shown as the
                                // failure message.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        Common.showToast(LoginActivity.this, "登录失败:" + _data);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 登录成功  进入主界面
     */
    private void toMainPage() {
        Common.showToast(LoginActivity.this, "登录成功");
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
        // Finishing removes the login screen, so pressing back from the main page does not return
        // to it.
        finish();
    }

    private void saveLoginInfo(JSONObject _loginInfo) {
        // Stores the trimmed field text, whereas login was given the untrimmed values.
        SharedPreferenceTool.putValue(ctx, "USERID", editUser.getText().toString().trim());
        SharedPreferenceTool.putValue(ctx, "USERPWD", editPwd.getText().toString().trim());
        try {
            // Reads the first element of the Data array. A missing or empty array throws
            // JSONException, which skips the remaining fields; auto_login is still saved.
            JSONObject dataObj = (JSONObject) _loginInfo.getJSONArray("Data").get(0);

            //保存  adrank 级别
            SharedPreferenceTool.putValue(ctx, "AD_RANK", dataObj.getString("AD_RANK"));

            //保存  RCODE  用户角色权限
            String RCODE = dataObj.getString("RCODE");
            Log.d("RCODE--", RCODE);
            SharedPreferenceTool.putValue(ctx, "RCODE", RCODE);

            //保存用户姓名
            String NAME = dataObj.getString("NAME");
            SharedPreferenceTool.putValue(ctx, "NAME", NAME);


            SharedPreferenceTool.putValue(ctx, "", editUser.getText().toString());

            // 保存管理行级别
            if (!dataObj.getString("VILLAGE").equals("null")) {
                SharedPreferenceTool.putValue(ctx, "LEVEL", dataObj.getString("VILLAGE"));
            } else if (!dataObj.getString("TOWN").equals("null")) {
                SharedPreferenceTool.putValue(ctx, "LEVEL", dataObj.getString("TOWN"));
            } else {
                SharedPreferenceTool.putValue(ctx, "LEVEL", dataObj.getString("COUNTY"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so it runs even if parsing the user data failed.
        SharedPreferenceTool.putBoolean(ctx, "auto_login", checkBox.isChecked());
    }

    /**
     * Sorts array[start..end], both ends inclusive, in place in ascending order, using the first
     * element as the pivot. A range with start > end returns at once, and a one-element range ends
     * with a self-swap and two empty recursive calls.
     */
    private void quickSort(int[] array, int start, int end) {
        if (start > end) {
            return;
        }
        int i = start;
        int j = end;
        int pivot = array[i];
        while (i < j) {
            // The scan starts from the right, so when i and j meet, the slot holds a value no
            // greater than the pivot and can be swapped with start. For example, [3,1,2] with
            // pivot 3: j stays at 2, i moves to 2, then the final swap gives [2,1,3] and the sort
            // recurses on indexes 0 to 1.
            while (i < j && array[j] >= pivot) {
                j--;
            }
            while (i < j && array[i] <= pivot) {
                i++;
            }
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
        int tmp = array[i];
        array[i] = array[start];
        array[start] = tmp;
        quickSort(array, start, i - 1);
        quickSort(array, i + 1, end);
    }
}
