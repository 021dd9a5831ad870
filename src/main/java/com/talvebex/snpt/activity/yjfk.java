/*
 * Takes feedback text. If it is not blank, stores it under the key yjfk with SPUtils, shows a
 * toast and closes the screen.
 */
package com.talvebex.snpt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvebex.compress.R;
import com.talvebex.snpt.units.SPUtils;

/**
 * 意见反馈。No feedback server is part of this app: the text is kept on the phone with SPUtils.
 */
public class yjfk extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk);
        final EditText editText = findViewById(R.id.yjfk_et);
        findViewById(R.id.yjfk_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so it is refused too.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(yjfk.this, R.string.yjfk_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                SPUtils.put(yjfk.this, "yjfk", text);
                Toast.makeText(yjfk.this, R.string.yjfk_done, Toast.LENGTH_SHORT).show();
                // The screen finishes only after storing, so a refused empty submit leaves it open
                // for editing.
                finish();
            }
        });
    }
}
