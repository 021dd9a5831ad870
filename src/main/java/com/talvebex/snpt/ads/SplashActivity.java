package com.talvebex.snpt.ads;

// 启动页。The ad network's splash ad is left out of this build (no ad network is part of it): this
// screen only opens the home screen.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.snpt.activity.MainActivity;

public class SplashActivity extends Activity {

    /**
     * 广告开关："1" 先展示广告。No ad network is part of this build, so it stays "0".
     */
    public static String ad = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the home screen whatever the ad switch says.
        startActivity(new Intent(this, MainActivity.class));
        // Finished so Back from the home screen leaves the app.
        finish();
    }
}
