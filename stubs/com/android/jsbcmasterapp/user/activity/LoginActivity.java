/* Stand-in for the app's sign-in screen (a sign-in service is not rebuilt here): one button that
 * signs in the user named in the box, the way Configs.isLogin reads it, and returns RESULT_OK. */
package com.android.jsbcmasterapp.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
    public EditText userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        userId = new EditText(this);
        userId.setHint("用户名");
        userId.setText("user");
        layout.addView(userId);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("user", MODE_PRIVATE).edit().putString("userId", userId.getText().toString().trim()).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(login);
        setContentView(layout);
    }
}
