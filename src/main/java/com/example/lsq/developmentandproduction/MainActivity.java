/*
 * Hosts three tab fragments in one container and switches between them when a tab label is tapped
 * or the first fragment asks. showTab keeps one fragment visible at a time: in a single
 * transaction it hides the current one and shows or adds the target, then recolors the tab labels.
 * The current field records which index is showing.
 */
package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.main_fragment.JiGouChaXun_F;
import com.example.lsq.developmentandproduction.main_fragment.Main_F;
import com.example.lsq.developmentandproduction.main_fragment.WoDe_F;

/**
 * 主界面: 首页, 机构查询, 我的 三个tab
 */
public class MainActivity extends BaseActivity implements Main_F.onClickActiteListner {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * Index of the visible tab; it is -1 until the first showTab, so that call hides nothing.
     */
    private int current = -1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{new Main_F(), new JiGouChaXun_F(), new WoDe_F()};
        // The order matches fragments, so index i in both arrays refers to the same tab.
        tabs = new TextView[]{findViewById(R.id.tv_tab_main), findViewById(R.id.tv_tab_jigou), findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // The loop value is copied to a final local so each listener shows its own tab.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    private void showTab(int index) {
        // Tapping the tab that is already visible does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Fragments are added once and after that only hidden and shown, so each keeps its views
        // across switches; e.g. 0 → 1 → 0 adds 0, then adds 1 and hides 0, then shows 0 and hides
        // 1.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        // commit schedules the transaction on the main thread, while current is updated at once
        // below.
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#1F9BEE") : Color.parseColor("#9A9A9A"));
        }
        current = index;
    }

    /**
     * Lets Main_F jump to another tab by index; num must be 0, 1 or 2 to index fragments.
     */
    @Override
    public void setOnClickShopListner(int num) {
        showTab(num);
    }
}
