/*
 * A lock-screen style panel that shows a clock, an exit control and a tab strip of Baidu content
 * channels, with each channel hosted in a TabFragment that owns one CpuAdView. initView reads the
 * channel titles and ids from two resource arrays and builds one fragment and one custom tab per
 * title, but the pager is wired up only when setupViewPager is called, and onBackPressed relies on
 * that adapter. onVisibilityChanged destroys and rebuilds every fragment's ad view once
 * refreshIntervalMillis has passed since the last refresh. onClick zeroes lastRefreshTime so that
 * the next refresh check passes. The shared tab listener restyles tab text on selection, and
 * removeTabListener detaches it.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.CpuAdView;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.ellefen.android.core.MokeState;
import com.ellefen.android.core.data.config.ChannelSettings;
import com.ellefen.android.core.data.loader.ChannelLoader;
import com.ellefen.android.stats.StatsReporter;
import com.ellefen.android.util.BaiduAdUtils;
import com.ellefen.android.util.DateUtils;
import com.ellefen.android.util.ExitUtils;
import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.base.ShadowCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MokeBaiduChannelView extends LinearLayout implements View.OnClickListener {
    /**
     * Cast from the constructor's Context, so the view must be created with a FragmentActivity; it
     * supplies the fragment manager, the tab inflater and the target for leaving to the home
     * screen.
     */
    private FragmentActivity activity;
    private TextView timeView;
    private TextView dateView;
    private LinearLayout exitLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] channelTitles;
    /**
     * Read alongside channelTitles and indexed by the same loop counter, so it needs at least as
     * many entries as there are titles.
     */
    private int[] channelIds;
    /**
     * Filled once in initView; each adapter that setupViewPager creates gets this same list, so
     * the fragments outlive any one adapter.
     */
    private ArrayList<TabFragment> fragments = new ArrayList<>();
    private FmPagerAdapter pagerAdapter;
    /**
     * Taken from ChannelSettings at construction; the minimum age in milliseconds before a show
     * rebuilds the ad views.
     */
    private long refreshIntervalMillis;
    private long lastRefreshTime;
    /**
     * Stays true until the first onVisibilityChanged, so the first show never triggers a refresh.
     */
    private boolean isFirstShow;
    /**
     * Restyles the custom tab text when a tab gains or loses selection; reselecting a tab changes
     * nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabStyle(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabStyle(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * Pages over the shared fragment list, with titles looked up by the same position, so titles
     * needs at least getCount entries.
     */
    public static class FmPagerAdapter extends FragmentPagerAdapter {

        private List<TabFragment> fragments;

        private String[] titles;

        public FmPagerAdapter(List<TabFragment> fragments,
                              FragmentManager fm, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return fragments == null || fragments.isEmpty() ? 0 : fragments
                    .size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * A position outside the list throws IndexOutOfBoundsException, which onBackPressed
         * catches.
         */
        public TabFragment getFragment(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Hosts one CpuAdView for one channel id, and keeps both contentView and adView across view
     * re-creation so returning to a page does not build a new ad view.
     */
    public static class TabFragment extends Fragment {

        private CpuAdView adView;
        private int channelId;
        private Activity hostActivity;
        ViewGroup contentView;

        /**
         * The channel id goes through the arguments bundle so the fragment manager can recreate
         * the fragment with it; onCreate reads it back.
         */
        public static TabFragment newInstance(int channelId) {
            TabFragment tabFragment = new TabFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("channel_id", channelId);
            tabFragment.setArguments(arguments);
            return tabFragment;
        }

        /**
         * Clears the container and adds a new CpuAdView that fills it, built from the app sid,
         * this channel id and a fresh request param; hostActivity must be set first, which
         * onCreateView does.
         */
        private void initAdView() {
            contentView.removeAllViews();
            String appSid = BaiduAdUtils.getAppSid(hostActivity);
            final CPUWebAdRequestParam requestParam = BaiduAdUtils.createRequestParam();
            adView = new CpuAdView(hostActivity, appSid, channelId, requestParam);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentView.addView(adView, params);
            Log.e("baiduchannelview", "initView: " + channelId + "   ");
        }


        public CpuAdView getAdView() {
            return adView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // Without arguments channelId stays 0.
                channelId = getArguments().getInt("channel_id");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            hostActivity = getActivity();
            // The first call inflates the container; later calls reuse it after detaching it from
            // its old parent, because a view can have only one parent and adding it again would
            // throw IllegalStateException.
            if (contentView == null) {
                contentView = (ViewGroup) inflater.inflate(R.layout.view_bd_channel_fragment, container, false);
            } else {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if (parent != null) {
                    parent.removeView(contentView);
                }
            }
            // adView is null on the first call or after destroyAdView, so only then is a new ad
            // view built.
            if (adView == null) {
                initAdView();
            }
            return contentView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Lifecycle calls are passed on to the ad view, and any exception is only printed so
            // an ad failure does not end the fragment callback.
            if (adView != null) {
                try {
                    adView.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (adView != null) {
                try {
                    adView.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (adView != null) {
                try {
                    adView.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Unlike onDestroy, this also clears the reference so the next onCreateView builds a new
         * ad view; if onDestroy throws, the old reference stays.
         */
        public void destroyAdView() {
            if (adView != null) {
                try {
                    adView.onDestroy();
                    adView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public MokeBaiduChannelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        refreshIntervalMillis = ChannelSettings.getRefreshInterval();
        channelTitles = context.getResources().getStringArray(R.array.bd_channel_title);
        channelIds = context.getResources().getIntArray(R.array.bd_channel_id);
        // Throws ClassCastException if the context is not a FragmentActivity.
        activity = (FragmentActivity) context;
        inflate(context, R.layout.view_lock_baidu_channel, this);
        timeView = findViewById(R.id.tv_time);
        dateView = findViewById(R.id.tv_date);
        exitLayout = findViewById(R.id.ll_exit);
        updateTime();
        exitLayout.setOnClickListener(this);
        tabLayout = findViewById(R.id.bd_tab_view);
        FrameLayout topLayout = findViewById(R.id.fl_top_view);
        // Pads the top area by the status bar height so the clock is not drawn under the status
        // bar.
        int statusBarHeight = getStatusBarHeight(activity);
        topLayout.setPadding(0, statusBarHeight, 0, 0);
        viewPager = findViewById(R.id.bd_viewpager);
        // Each tab gets the title text and a custom view that shows the same title.
        for (int i = 0, length = channelTitles.length; i < length; i++) {
            fragments.add(TabFragment.newInstance(channelIds[i]));
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
            tab.setText(channelTitles[i]);
            View customTab = createTabView(i);
            tab.setCustomView(customTab);
        }
        // The listener is attached only after the loop, so tab selection during these additions is
        // not restyled.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        isFirstShow = true;
    }

    private void goHome() {
        // On this one brand and model the home screen is started by an intent; on every other
        // device the task is moved to the back.
        if ("HONOR".equals(Build.BRAND) && "CDY-AN90".equals(Build.MODEL)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        } else {
            activity.moveTaskToBack(true);
        }
    }

    public void updateTime() {
        // Time and date come from one timestamp so the two fields always agree.
        long currentTimeMillis = System.currentTimeMillis();
        timeView.setText(DateUtils.formatTime(new Date(currentTimeMillis)));
        dateView.setText(DateUtils.formatDate(new Date(currentTimeMillis)));
    }

    public void onHidden() {
    }


    /**
     * Passes the back key to the current page's ad view. Before setupViewPager has run,
     * pagerAdapter is null, and the resulting exception is caught and printed.
     */
    public void onBackPressed() {
        try {
            int currentItem = viewPager.getCurrentItem();
            TabFragment fragment = pagerAdapter.getFragment(currentItem);
            if (fragment != null) {
                CpuAdView adView = fragment.getAdView();
                if (adView != null) {
                    adView.onKeyBackDown(KeyEvent.KEYCODE_BACK, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until ShadowCore reports ready.
        if (!ShadowCore.get().isReady()) return;
        if (v.getId() == R.id.ll_exit) {
            ExitUtils.onExit(activity);
            goHome();
            // With lastRefreshTime at zero, the next refresh check finds the interval passed, so
            // the next show rebuilds the ad views.
            lastRefreshTime = 0;
            Log.e("baiduchannelview", "onClick: " + this);
            // The channel loader reloads on exit only while the shared flag is set.
            if (MokeState.reloadOnExit.get()) {
                ChannelLoader.INSTANCE.reload();
            }
        }
    }

    // Rebuilds the ad views once the refresh interval has passed, except on the first show.
    public void onVisibilityChanged(boolean isDisPlay) {
        long currentTimeMillis = System.currentTimeMillis();
        String isRefresh = "0";
        if (!isFirstShow) {
            // Example: interval 600000, last refresh 1000000, now 1700000; 700000 is more than
            // 600000, so every ad view is destroyed, the pager is rebuilt and "1" is reported; at
            // now 1500000 the difference is 500000 and "0" is reported.
            if (currentTimeMillis - lastRefreshTime > refreshIntervalMillis) {
                lastRefreshTime = currentTimeMillis;
                for (TabFragment fragment : fragments) {
                    fragment.destroyAdView();
                }
                setupViewPager();
                isRefresh = "1";
            }
        }
        // Reports on every call, including the first show.
        StatsReporter.reportChannelRefresh(isRefresh);
        isFirstShow = false;
    }

    public void removeTabListener() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }


    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status bar dimension by name and returns 0 if it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private View createTabView(int position) {
        // Inflates a fresh tab view that shows the title at this position.
        View view = LayoutInflater.from(activity).
                inflate(R.layout.view_tab_text, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(channelTitles[position]);
        return view;
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean isChecked) {
        View customView = tab.getCustomView();
        // Only a custom view that is itself a TextView is restyled: 20 dip in the title color when
        // selected, 18 dip in the plain text color otherwise.
        if (customView instanceof TextView) {
            TextView tabTextView = (TextView) customView;
            if (isChecked) {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tabTextView.setTextColor(getResources().getColor(R.color.bd_tab_title));
            } else {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tabTextView.setTextColor(getResources().getColor(R.color.bd_tab_text));
            }
        }
    }

    public void setupViewPager() {
        // Counts as a refresh, so the interval is measured from this moment.
        lastRefreshTime = System.currentTimeMillis();
        // A new adapter over the same fragment list and titles replaces any earlier one on the
        // pager.
        pagerAdapter = new FmPagerAdapter(fragments,
                activity.getSupportFragmentManager(), channelTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views go
        // back on.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }

        // The pager starts at page 0, so the first tab is styled as selected.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        updateTabStyle(firstTab, true);
    }


}
