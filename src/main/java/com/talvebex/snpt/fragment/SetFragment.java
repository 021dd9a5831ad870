/*
 * Inflates the settings screen and opens the yjfk, yszc or yhxy activity when its row is tapped;
 * the fragment is the click listener for all three rows, and onClick picks the activity from the
 * tapped view's ID.
 */
package com.talvebex.snpt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.yhxy;
import com.talvebex.snpt.activity.yjfk;
import com.talvebex.snpt.activity.yszc;

public class SetFragment extends Fragment implements View.OnClickListener {

    LinearLayout feedbackLayout, privacyPolicyLayout, userAgreementLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_fragment_layout, container, false);

        feedbackLayout = view.findViewById(R.id.yjfk);
        privacyPolicyLayout = view.findViewById(R.id.yszc);
        userAgreementLayout = view.findViewById(R.id.yhxy);

        // Listeners are set only after all three lookups, and each lookup must find its view or
        // setOnClickListener fails on null.
        feedbackLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a fresh Intent; an ID outside the three cases matches nothing, as there
        // is no default.
        switch (v.getId()){
            case R.id.yjfk:
                startActivity(new Intent(getContext(), yjfk.class));
                break;
            case R.id.yszc:
                startActivity(new Intent(getContext(), yszc.class));
                break;
            case R.id.yhxy:
                startActivity(new Intent(getContext(), yhxy.class));
                break;
        }
    }
}
