/*
 * Shows one string resource in a text layout. Subclasses override text() to show a different
 * string on the same screen.
 */
package com.talvebex.snpt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvebex.compress.R;

/**
 * 隐私政策
 */
public class yszc extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the next statement looks up text_tv in it.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_tv)).setText(text());
    }

    protected int text() {
        return R.string.yszc_text;
    }
}
