/*
 * Hosts the app's four top-level screens in a view pager under a bottom tab bar built in code from
 * the mNav table. onCreate builds the tabs, then the pager, then binds SessionService for the
 * activity's lifetime. Page selection restyles the tabs, and tab clicks move the pager without
 * animation. On restart, App.mTabRequest can switch the page, and onStop resets it to a value that
 * matches no branch.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnPageChange;

import com.umeng.update.UmengUpdateAgent;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.content.service.SessionService;
import com.solrobex.olivefortune.logger.L;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DensityUtils;

public class MainActivity extends BaseActivity {

    @Bind(R.id.main_nav)
    LinearLayout        mMainNav;
    @Bind(R.id.pager)
    ViewPager           mPager;
    /**
     * Index of the highlighted tab; onPageSelected reads it to unstyle the old tab before storing
     * the new one.
     */
    private int         mCurrentPosition = 0;
    private MainPagerAdapter mPagerAdapter;

    /**
     * The same instance must go to both bindService and unbindService, so it is kept as a field.
     */
    private SessionServiceConnection mSessionServiceConnection = new SessionServiceConnection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupNavigation();
        setupPager();
        bindSessionService();
        UmengUpdateAgent.update(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate with BIND_AUTO_CREATE.
        unbindService(mSessionServiceConnection);
    }

    private void bindSessionService() {
        Intent intent = new Intent(this, SessionService.class);
        bindService(intent, mSessionServiceConnection, BIND_AUTO_CREATE);
    }

    private void setupPager() {
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mNav.length);
        mPager.setAdapter(mPagerAdapter);
    }

    @OnPageChange(R.id.pager)
    void onPageSelected(int position) {
        // Relies on setupNavigation's layout: nav child i belongs to mNav[i], with the icon at
        // child 0 and the label at child 1. Moving from tab 0 to tab 2 gives tab 0 its iconNormal
        // and the normal text color, gives tab 2 its iconSelected and the selected color, and
        // records 2.
        Nav previous = mNav[mCurrentPosition];
        LinearLayout previousLayout = ((LinearLayout) mMainNav.getChildAt(mCurrentPosition));
        ImageView previousIcon = (ImageView) previousLayout.getChildAt(0);
        previousIcon.setImageResource(previous.iconNormal);
        TextView previousText = (TextView) previousLayout.getChildAt(1);
        previousText.setTextColor(Nav.textColorNormal);

        Nav selected = mNav[position];
        LinearLayout selectedLayout = ((LinearLayout) mMainNav.getChildAt(position));
        ImageView selectedIcon = (ImageView) selectedLayout.getChildAt(0);
        selectedIcon.setImageResource(selected.iconSelected);
        TextView selectedText = (TextView) selectedLayout.getChildAt(1);
        selectedText.setTextColor(Nav.textColorSelected);
        mCurrentPosition = position;
    }

    private void setupNavigation() {
        mMainNav.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 and height MATCH_PARENT give each tab an equal share of the
        // bar's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // One LayoutParams instance for the tabs and one for the icons are reused for every tab
        // added below.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getApplicationContext(), 21),DensityUtils.dp2px(getApplicationContext(), 20));

        for (int i = 0; i < mNav.length; i++) {
            Nav nav = mNav[i];
            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setId(nav.id);

            ImageView icon = new ImageView(this);
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            text.setText(nav.text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // mCurrentPosition is still 0 here, so the first tab starts highlighted, matching the
            // pager's first page.
            if (i == mCurrentPosition) {
                icon.setImageResource(nav.iconSelected);
                text.setTextColor(Nav.textColorSelected);
            } else {
                icon.setImageResource(nav.iconNormal);
                text.setTextColor(Nav.textColorNormal);
            }

            layout.addView(icon, iconParams);
            layout.addView(text);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event names count from 1, so position 2 logs event_main_tab_3. When the page
                    // changes, the pager's listener calls onPageSelected, which restyles the tabs.
                    onEvent("event_main_tab_" + (position + 1));
                    mPager.setCurrentItem(position, false);
                }
            });
            mMainNav.addView(layout, layoutParams);
        }
    }

    /**
     * Only logs connect and disconnect; the binder is not kept.
     */
    private static class SessionServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.w("SessionServiceConnection", "in SessionServiceConnection onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.w("SessionServiceConnection", "in SessionServiceConnection onServiceDisconnected");
        }
    }



    /**
     * Fragments come from the adapter's mFragments cache, one per activity. destroyItem is empty
     * so pages are never detached.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * setupPager passes mNav.length, so this equals the cache size.
         */
        private final int mCount;

        /**
         * One slot per Nav entry.
         */
        private final Fragment[] mFragments = new Fragment[mNav.length];

        public MainPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;

        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 follow mNav order; any other position would leave null in the cache
            // and return null.
            Fragment fragment = mFragments[position];
            if (fragment == null) {
                switch (position) {
                    case 0 : {
                        fragment = ProductDiagnosisFragment.create();
                        break;
                    }
                    case 1 : {
                        fragment = AssetAllocationFragment.create();
                        break;
                    }
                    case 2 : {
                        fragment = HDFragment.create();
                        break;
                    }
                    case 3 : {
                        fragment = MyAccountFragment.create();
                        break;
                    }
                }
                mFragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    /**
     * The order sets tab positions 0 to 3 and must match MainPagerAdapter.getItem. The array
     * length sets both the tab count and the page count.
     */
    private static final Nav[] mNav = new Nav[] {
            new Nav(R.id.main_nav_1, "诊断", R.drawable.ic_tab_1_normal, R.drawable.ic_tab_1_selected),
            new Nav(R.id.main_nav_2, "配置", R.drawable.ic_tab_2_normal, R.drawable.ic_tab_2_selected),
            new Nav(R.id.main_nav_3, "互动", R.drawable.ic_tab_3_normal, R.drawable.ic_tab_3_selected),
            new Nav(R.id.main_nav_4, "我", R.drawable.ic_tab_4_normal, R.drawable.ic_tab_4_selected)
    };

    /**
     * Holds the per-tab view id, label and two icons; the two text colors are shared by all tabs.
     */
    private static class Nav {

        public static final int textColorNormal   = Color.parseColor("#a0a0a0");
        public static final int textColorSelected = Color.parseColor("#083d7e");
        public int iconNormal;
        public int iconSelected;
        public String text;
        public int id;

        public Nav(int id, String text, int iconNormal, int iconSelected) {
            this.id    = id;
            this.text  = text;
            this.iconNormal   = iconNormal;
            this.iconSelected = iconSelected;
        }
    }

    @Override
    protected void onRestart() {
        // Switch to the tab requested through App.mTabRequest
        super.onRestart();
        // 100 selects page 1, 200 page 2 and 400 page 3, each followed by notifyDataSetChanged;
        // any other value leaves the current page.
        if(App.mTabRequest == 100) {
            mPager.setCurrentItem(1);
            mPagerAdapter.notifyDataSetChanged();
        }else if(App.mTabRequest == 200) {
            mPager.setCurrentItem(2);
            mPagerAdapter.notifyDataSetChanged();
        }else if(App.mTabRequest == 400) {
            mPager.setCurrentItem(3);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 101 matches none of the onRestart branches, so a later restart without a new request
        // keeps the current page.
        App.mTabRequest = 101;
    }
}
