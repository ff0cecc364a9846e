/*
 * Settings screen that offers log-out, account removal, and links to two policy pages shown in
 * WebViewActivity. The logout and unregister handlers do the same thing: they clear every key in
 * the "userinfo" preferences and close the screen. MainActivity's onResume then reads an empty
 * username and returns to the home tab.
 */
package com.fl.qwdj.b1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SettingActivity extends Activity {

    TextView tv_yhxy;
    TextView tv_yszc;

    TextView logout;
    TextView unregister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        tv_yhxy = findViewById(R.id.tv_yhxy);
        tv_yszc = findViewById(R.id.tv_yszc);

        logout = findViewById(R.id.logout);
        unregister = findViewById(R.id.unregister);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes the cleared preferences before returning, so they are already
                // empty when finish() returns control to MainActivity.
                SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as logout in this class: only the local preferences are cleared.
                SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Opens the same page as the first clickable title in MainActivity's consent dialog.
        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://tv.sample.example/yxzc/xc/userxy_fl.html");
                startActivity(intent);
            }
        });

        // Opens the same page as the second clickable title in MainActivity's consent dialog.
        tv_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://tv.sample.example/yxzc/xc/yxzc_fl.html");
                startActivity(intent);
            }
        });
    }
}
