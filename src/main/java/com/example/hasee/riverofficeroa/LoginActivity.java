/*
 * Signs a user in. The login button and a callback registered with BaseModuleUtil both check that
 * the two text fields are filled in and then call login. login fetches a token and then posts the
 * credentials on a worker thread. A reply whose Info field equals "成功" is saved through
 * SharedPreferenceTool by saveLoginInfo, and the app moves on to Main2Activity. Each failure path
 * dismisses the shared loading dialog and shows a toast. Saved credentials fill in the form when
 * auto_login was stored as true.
 */
package com.example.hasee.riverofficeroa;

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

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.LoadingDialog;
import com.sj.mymodule.BaseModuleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

	private EditText editUser,editPwd;
	private Button btnLoginView;
	private Context ctx;
	private LoadingDialog loadingDialog;
	private CheckBox checkBox;
	/**
	 * Request code passed with the permission request. onRequestPermissionsResult only forwards to
	 * the superclass, so the results do not change what this activity does.
	 */
	int REQUESTCODE=1002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		checkPermission();
		// ctx is set before initView and autoLogin because autoLogin reads preferences through it.
		ctx= this;
		// initView must run before autoLogin, which writes into editUser, editPwd and checkBox;
		// otherwise those fields would still be null.
		initView();
		autoLogin();
		// Gives BaseModuleUtil a start callback that repeats the button's empty-field checks and
		// ends in login.
		BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister() {
			@Override
			public void start() {
				String userid=editUser.getText().toString();
				String pwd=editPwd.getText().toString();
				if(userid == null || userid.length()==0){
					Common.showToast(LoginActivity.this,"请输入用户名!");
					return;
				}
				if(pwd == null || pwd.length() == 0){
					Common.showToast(LoginActivity.this,"请输入用户密码!");
					return;
				}
				login(userid,pwd);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void checkPermission() {
		if (Build.VERSION.SDK_INT>=23){
			ActivityCompat.requestPermissions(this,
					new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,
					Manifest.permission.ACCESS_NETWORK_STATE},REQUESTCODE);
		}
	}

	/**
	 * Fills in the form from the stored USERID and USERPWD only when the auto_login flag is true;
	 * saveLoginInfo writes that flag from the checkbox.
	 */
	private void autoLogin(){
		if(SharedPreferenceTool.getBoolean(ctx,"auto_login")){
			editUser.setText(SharedPreferenceTool.getValue(ctx,"USERID"));
			editPwd.setText(SharedPreferenceTool.getValue(ctx,"USERPWD"));
			checkBox.setChecked(true);
		}
	}

	private void initView(){
		btnLoginView=(Button)findViewById(R.id.btnLoginView);
		btnLoginView.setOnClickListener(listener);
		editPwd=(EditText)findViewById(R.id.et_pdw);
		editUser=(EditText)findViewById(R.id.et_login);
		// The checkbox id comes from the mymodule library's R class, not from this app's.
		checkBox=(CheckBox)findViewById(com.sj.mymodule.R.id.checkbox);
	}

	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String userid=editUser.getText().toString();
			String pwd=editPwd.getText().toString();
			// The user name is checked before the password, so an empty form reports the missing
			// user name first.
			if(userid == null || userid.length()==0){
				Common.showToast(LoginActivity.this,"请输入用户名!");
				return;
			}
			if(pwd == null || pwd.length() == 0){
				Common.showToast(LoginActivity.this,"请输入用户密码!");
				return;
			}
			login(userid,pwd);
		}
	};

	/**
	 * The dialog is created once and reused across attempts. Network calls run on a new thread,
	 * and each UI change is posted back with runOnUiThread.
	 */
	private void login(final String username,final String userpwd){
		if(loadingDialog==null)
			loadingDialog=new LoadingDialog(this,"登录中...");
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token=HttpTool.getToken(username);
				// A null token ends the attempt before any login request is sent.
				if(token == null){
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Common.showToast(LoginActivity.this,"获取token失败:请检查网络设置");
						}
					});
					return;
				}
				// The token is stored before logging in; ModifyPasswordActivity reads it back from
				// the "token" key.
				SharedPreferenceTool.putValue(LoginActivity.this,"token",token);
				// The user name is passed twice, as the first and third arguments.
				HttpTool.userLogin(username, token, username, userpwd, new HttpTool.HttpCallback() {
					@Override
					public void call(int status, String msg) {
						// Status 1 means the request itself failed and msg holds the error text.
						// Any other status means msg is a JSON body whose Info field reports the
						// outcome.
						if(status==1){
							LoginActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
									Common.showToast(LoginActivity.this,"登录失败:"+msg);
								}
							});
						}else{
							try {
								JSONObject  obj=new JSONObject(msg);
								if(obj.getString("Info").equals("成功")){
									// Preferences are written before switching to the UI thread,
									// so they are in place when Main2Activity starts.
									saveLoginInfo(obj);
									LoginActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											toMainPage();
											loadingDialog.dismiss();
										}
									});
								}else{
									LoginActivity. this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												// The dialog is dismissed before reading Info again,
												// so it closes even if that read throws.
												loadingDialog.dismiss();
												Common.showToast(LoginActivity.this,"登录失败:"+obj.getString("Info"));
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
										}
									});
								}
							} catch (JSONException e) {
								// A body that is not JSON, or that lacks Info, is reported using
								// the raw message.
								e.printStackTrace();
								LoginActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loadingDialog.dismiss();
										Common.showToast(LoginActivity.this,"登录失败:"+msg);
									}
								});
							}
						}
					}
				});
			}
		}).start();
	}

	private void toMainPage(){
		Common.showToast(this,"登录成功");
		startActivity(new Intent(LoginActivity.this,Main2Activity.class));
		// Finishing removes the login screen, so pressing Back on the main page does not return
		// here.
		this.finish();
	}

	private void saveLoginInfo(JSONObject obj){
		// Credentials are stored trimmed and before the Data parsing, so they are kept even if the
		// parsing below throws. ModifyPasswordActivity compares against this USERPWD.
		SharedPreferenceTool.putValue(ctx,"USERID",editUser.getText().toString().trim());
		SharedPreferenceTool.putValue(ctx,"USERPWD",editPwd.getText().toString().trim());
		try {
			// Only the first element of the Data array is used.
			JSONObject dataObj=(JSONObject) obj.getJSONArray("Data").get(0);
			SharedPreferenceTool.putValue(ctx,"AD_RANK",dataObj.getString("AD_RANK"));
			String	rcode=dataObj.getString("RCODE");
			Log.d("RCODE--",rcode);
			SharedPreferenceTool.putValue(ctx,"RCODE",rcode);
			String name=dataObj.getString("NAME");
			SharedPreferenceTool.putValue(ctx,"NAME",name);
			SharedPreferenceTool.putValue(ctx,"",editUser.getText().toString());
			// LEVEL takes the most specific unit that is set. getString gives the text "null" for
			// a JSON null, so with VILLAGE null and TOWN "A" the stored LEVEL is "A"; COUNTY is
			// used when both are null.
			if(!dataObj.getString("VILLAGE").equals("null"))
				SharedPreferenceTool.putValue(ctx,"LEVEL",dataObj.getString("VILLAGE"));
			else if(!dataObj.getString("TOWN").equals("null"))
				SharedPreferenceTool.putValue(ctx,"LEVEL",dataObj.getString("TOWN"));
			else
				SharedPreferenceTool.putValue(ctx,"LEVEL",dataObj.getString("COUNTY"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the checkbox state is saved even when Data parsing fails.
		SharedPreferenceTool.putBoolean(ctx,"auto_login", checkBox.isChecked());
	}

	/**
	 * 快速排序算法
	 */
	private void quickSort(int[] array, int low, int high) {
		if (low > high)
			return;
		int pivot = array[low];

		int i = low, j = high;
		while (i < j) {
			while (i < j && array[j] >= pivot)
				j--;
			while (i < j && array[i] <= pivot)
				i++;
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;
		}

		int temp = array[i];
		array[i] = array[low];
		array[low] = temp;
		quickSort(array, low, i - 1);
		quickSort(array, i + 1, high);
	}
}
