package com.talvebex.snpt.ads;

// 全屏视频广告。The ad network's video is left out of this build (no ad network is part of it):
// the screen goes on at once, as when the video closes, to the feature named by the extra "name".

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.snpt.activity.CjActivity;
import com.talvebex.snpt.activity.ImageActivity;

public class FullScreenVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        // Any other name, including a missing extra, starts nothing, but the screen still closes.
        if ("cj".equals(name)) {
            startActivity(new Intent(this, CjActivity.class));
        } else if ("img".equals(name)) {
            startActivity(new Intent(this, ImageActivity.class));
        }
        // Finishing keeps this screen out of the back stack, so Back returns to the home screen.
        finish();
    }
}
