/*
 * Personal center screen with a title bar and two rows: one opens the password change screen, and
 * the other shows an up-to-date message in a dialog.
 */
package com.example.hasee.riverofficeroa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hasee.river.R;

public class CenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        initiBar();
        // Each row only starts navigation or shows a dialog, and nothing is loaded when the screen
        // opens.
        findViewById(R.id.rl_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CenterActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is a constant string. No version is fetched or compared before it is
                // shown, and the OK button just dismisses the dialog.
                AlertDialog dialog = new AlertDialog.Builder(CenterActivity.this)
                        .setMessage("当前已是最新版本!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initiBar() {
        TextView tx = (TextView) findViewById(R.id.head_text);
        tx.setText("个人中心");
        ImageButton logo = (ImageButton) findViewById(R.id.head_logo);
        Button titleBtn = (Button) findViewById(R.id.btn_title);
        // The button text is set, but the button is then hidden, so the label is never seen. Only
        // the logo, which finishes the activity, stays active.
        titleBtn.setText("月份选择");
        titleBtn.setVisibility(View.GONE);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
