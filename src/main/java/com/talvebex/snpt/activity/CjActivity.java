/*
 * Crop variant of ImageActivity: a GET_CONTENT image Intent that asks for a crop and writes the
 * result to a new cj_ file in the cache.
 */
package com.talvebex.snpt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvebex.compress.R;

/**
 * 裁剪：选一张图片，由系统的裁剪界面裁剪，再像 ImageActivity 一样压缩。
 */
public class CjActivity extends ImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // button is only assigned in super.onCreate, so that call must run first.
        button.setText(R.string.cj_btn);
    }

    @Override
    protected Intent source() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("crop", "true");
        return withOutput(intent, "cj_");
    }
}
