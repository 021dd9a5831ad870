/*
 * Inflates the home screen, finds its four tiles and the banner frame, and routes taps on the
 * crop, image and scan tiles to other activities. Each decision reads SplashActivity.ad: when it
 * equals "1", a native banner is loaded into the frame, crop and image taps open
 * FullScreenVideoActivity tagged by a "name" extra, and scan opens RewardVideoActivity; any other
 * value opens CjActivity, ImageActivity or SmActivity directly.
 */
package com.talvebex.snpt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.CjActivity;
import com.talvebex.snpt.activity.ImageActivity;
import com.talvebex.snpt.activity.SmActivity;
import com.talvebex.snpt.ads.FullScreenVideoActivity;
import com.talvebex.snpt.ads.Http;
import com.talvebex.snpt.ads.NativeBannerActivity;
import com.talvebex.snpt.ads.RewardVideoActivity;
import com.talvebex.snpt.ads.SplashActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {
    LinearLayout imgll, pdfLayout;
    private LinearLayout cropLayout;
    private LinearLayout scanLayout;
    private FrameLayout banner;
    /**
     * Shared by every branch of onClick and overwritten on each tap, so it holds only the most
     * recent intent.
     */
    Intent intent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_layout, container, false);

        // Must run before the banner call, since it assigns the banner frame that the call fills.
        byid(view);

        // The value is read when the view is created, so a later change reaches the banner only
        // when the view is created again.
        if (SplashActivity.ad.equals("1")){
            new NativeBannerActivity().NativeBannerActivity(getContext(), Http.bannerId, banner,getActivity());
        }

        return view;
    }

    private void byid(View view) {

        imgll = view.findViewById(R.id.home_img_ll);
        pdfLayout = view.findViewById(R.id.home_pdf_ll);
        scanLayout = view.findViewById(R.id.home_sm_ll);
        cropLayout = view.findViewById(R.id.home_cj_ll);
        banner = view.findViewById(R.id.banner);
        //监听
        imgll.setOnClickListener(this);
        pdfLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        cropLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Matched by view ID; an ID without a case reaches default and starts nothing.
        switch (v.getId()) {
            case R.id.home_cj_ll:
                if (SplashActivity.ad.equals("1")){
                    intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    // The "name" value, "cj" here and "img" below, is the only difference between
                    // the two FullScreenVideoActivity launches.
                    intent.putExtra("name", "cj");
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), CjActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.home_img_ll:
                if (SplashActivity.ad.equals("1")){
                    intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    intent.putExtra("name", "img");
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), ImageActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.home_sm_ll:
                if (SplashActivity.ad.equals("1")){
                    intent = new Intent(getContext(), RewardVideoActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), SmActivity.class);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

}
