package com.talvebex.snpt.ads;

// 信息流横幅广告。The ad network's banner is left out of this build (no ad network is part of it):
// a plain placeholder bar stands where the loaded ad would go.

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvebex.compress.R;

public class NativeBannerActivity {

    public void NativeBannerActivity(Context context, String codeId, FrameLayout banner, Activity activity) {
        TextView view = new TextView(context);
        view.setText(R.string.ad);
        view.setGravity(Gravity.CENTER);
        // 24 px above and below give the bar height around the text.
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(context.getResources().getColor(R.color.text));
        view.setBackgroundColor(context.getResources().getColor(R.color.ad));
        // Clearing first leaves exactly one placeholder, however often this is called.
        banner.removeAllViews();
        banner.addView(view);
    }
}
