/*
 * Personal-center screen that sets the header title, hides the header's right button and wires up
 * two rows. The password row opens ModifyPasswordActivity. The version row shows a fixed dialog
 * saying the app is already the latest version, without checking anything.
 */
package com.example.hasee.river;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class CenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        initiBar();
        // Tapping the password row opens the password-change screen.
        findViewById(R.id.rl_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CenterActivity.this,ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is a constant, and no version comparison takes place.
                new AlertDialog.Builder(CenterActivity.this).setMessage("当前已是最新版本!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing the dialog is all the positive button does.
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });


    }
    // 顶部导航栏设置
    private void initiBar() {
        TextView headTitle= (TextView) findViewById(R.id.head_text);
        headTitle.setText("个人中心");
        ImageButton headLogoButton = (ImageButton) findViewById(R.id.head_logo);
        Button btn_monthSelect = (Button) findViewById(R.id.btn_title);
        // The text is set, but the button is hidden on the next line, so it never shows.
        btn_monthSelect.setText("月份选择");
        btn_monthSelect.setVisibility(View.GONE);
        // The back logo closes this screen.
        headLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
