/*
 * Lets a signed-in user change their password. submit checks the three fields against each other
 * and against the password stored at login, then sends the change with the stored USERID and token
 * through HttpTool. When Info is "成功", the stored USERPWD is replaced with the new password and
 * the screen closes; other outcomes show a toast. The header's logo button closes the screen, and
 * its title button is hidden.
 */
package com.example.hasee.riverofficeroa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends AppCompatActivity {
	private static final String TAG = "ModifyPasswordActivity";
	private EditText etOldPwd,etNewOPwd,etConfirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initiBar();
		initViews();
		findViewById(R.id.btn_submit).setOnClickListener(listener);
	}

	private void initViews() {
		etOldPwd=(EditText)findViewById(R.id.et1);
		etNewOPwd=(EditText)findViewById(R.id.et2);
		etConfirmPwd=(EditText)findViewById(R.id.et3);
	}

	private void initiBar() {
		TextView tv=(TextView)findViewById(R.id.head_text);
		tv.setText("修改密码") ;
		ImageButton ibtn=(ImageButton)findViewById(R.id.head_logo);
		// btn_title belongs to the shared header layout and is hidden here, so its text is never
		// shown.
		Button button=(Button)findViewById(R.id.btn_title);
		button.setText("月份选择");
		button.setVisibility(View.GONE);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyPasswordActivity.this.finish();
			}
		});
	}

	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submit();
		}
	};

	/**
	 * The checks run in order and stop at the first failure: empty current, empty new, empty
	 * confirmation, mismatch, wrong current, unchanged. For example, a stored "abc" with fields
	 * "abc", "abc", "abc" passes the first five and is rejected as unchanged.
	 */
	private void submit() {
		String oldpwd= this.etOldPwd.getText().toString().trim();
		String newpwd=this.etNewOPwd.getText().toString().trim();
		String confirmpwd=this.etConfirmPwd.getText().toString().trim();
		if(oldpwd==null || oldpwd.length()==0){
			Common.showToast(this,"请输入当前密码!");
			return;
		}
		if(newpwd==null  || newpwd.length()==0){
			Common.showToast(this,"请输入新密码!");
			return;
		}
		if(confirmpwd==null  || confirmpwd.length()==0){
			Common.showToast(this,"请确认新密码!");
			return;
		}
		if(!newpwd.equals(confirmpwd)){
			Common.showToast(this,"两次输入密码不匹配!");
			return;
		}
		// Both sides are trimmed, because LoginActivity also stores USERPWD trimmed.
		String pwd = SharedPreferenceTool.getValue(this,"USERPWD");
		if(!pwd.equals(oldpwd)){
			Common.showToast(this,"输入的当前密码不正确!");
			return;
		}
		if(pwd.equals(newpwd)){
			Common.showToast(this,"新密码不能和当前密码一样!");
			return;
		}
		String token = SharedPreferenceTool.getValue(this,"token");
		// The stored password, already shown to equal oldpwd, is sent as the current password.
		HttpTool.modifyPassword(SharedPreferenceTool.getValue(this,"USERID"), token, pwd, newpwd, new HttpTool.HttpCallback() {
			@Override
			public void call(int status, final String msg) {
				// Status 1 signals that the request failed, with msg as the error text. Otherwise
				// msg is JSON whose Info field decides the result.
				if(status == 1){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Common.showToast(ModifyPasswordActivity.this,"请求失败---"+msg);
						}
					});
					Log.d(TAG, "修改密码失败---" + msg);
				}
				else{
					try {
						JSONObject object = new JSONObject(msg);
						final String state=object.getString("Info");
						if(state.equals("成功")){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Updating USERPWD keeps the current-password check and the
									// login autofill in line with the new password.
									SharedPreferenceTool.putValue(ModifyPasswordActivity.this,"USERPWD",newpwd);
									Common.showToast(ModifyPasswordActivity.this,"修改密码成功!");
									ModifyPasswordActivity.this.finish();
								}
							});
						}
						else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Common.showToast(ModifyPasswordActivity.this,"修改密码失败:"+state);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Common.showToast(ModifyPasswordActivity.this,"修改密码失败:"+msg);
					}
					Log.d(TAG, "修改密码成功---" + msg);
				}
			}
		});
	}
}
