/*
 * Camera variant of ImageActivity: relabels the button and has the camera write its photo to a new
 * sm_ file in the external cache, which is then compressed.
 */
package com.talvebex.snpt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talvebex.compress.R;

/**
 * 扫描：用相机拍一张照片，再像 ImageActivity 一样压缩。
 */
public class SmActivity extends ImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button.setText(R.string.sm_btn);
    }

    @Override
    protected Intent source() {
        return withOutput(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "sm_");
    }
}
