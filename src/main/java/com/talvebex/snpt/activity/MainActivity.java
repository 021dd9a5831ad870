/*
 * Hosts two tabs. Clicking one replaces the fragment in main_container with a new HomeFragment or
 * SetFragment, and swaps the two tab backgrounds so only the chosen tab has the on colour.
 */
package com.talvebex.snpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvebex.compress.R;
import com.talvebex.snpt.fragment.HomeFragment;
import com.talvebex.snpt.fragment.SetFragment;

/**
 * 主页：首页和设置两个标签，各显示一个 Fragment。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private TextView homeTab, setTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeTab = findViewById(R.id.tab_home);
        setTab = findViewById(R.id.tab_set);
        homeTab.setOnClickListener(this);
        setTab.setOnClickListener(this);
        // Only on a fresh start. After recreation the fragment manager restores the shown
        // fragment, and a forced replace would reset the user's tab to home.
        if (savedInstanceState == null) {
            onClick(homeTab);
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tab_home is treated as the settings tab.
        boolean home = v.getId() == R.id.tab_home;
        Fragment fragment = home ? new HomeFragment() : new SetFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        homeTab.setBackgroundColor(getResources().getColor(home ? R.color.tab_on : R.color.tab_off));
        setTab.setBackgroundColor(getResources().getColor(home ? R.color.tab_off : R.color.tab_on));
    }
}
