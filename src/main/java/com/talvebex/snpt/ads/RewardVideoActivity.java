package com.talvebex.snpt.ads;

// 激励视频广告。The ad network's video is left out of this build (no ad network is part of it):
// the screen goes on at once, as when the reward ad closes, to the scan feature.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.snpt.activity.SmActivity;

public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always opens the scan screen, whatever the Intent carries.
        startActivity(new Intent(this, SmActivity.class));
        // Finished so Back skips this screen.
        finish();
    }
}
