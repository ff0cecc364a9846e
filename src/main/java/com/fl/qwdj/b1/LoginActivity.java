/*
 * Takes a username and password and refuses the attempt with a toast when either is empty.
 * Otherwise it saves both to the "userinfo" preferences and finishes, which returns to the screen
 * that started it.
 */
package com.fl.qwdj.b1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Login screen opened by the "my" tab. It stores the user locally; MainActivity.onResume reads it.
 */
public class LoginActivity extends Activity {

    EditText et_username;
    EditText et_pwd;

    Button btn_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);

        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_username.getText().toString();
                String pwd = et_pwd.getText().toString();
                // TextUtils.isEmpty is true for null and for an empty field, so a missing value
                // keeps the screen open and nothing is stored.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(getApplicationContext(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit() writes synchronously, so MainActivity.onResume reads the new user.
                SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
                // Both values go into one editor, so the single commit below stores them together;
                // this point is reached only after both fields passed the check above.
                editor.putString("username", username);
                editor.putString("pwd", pwd);
                editor.commit();
                finish();
            }
        });
    }
}
