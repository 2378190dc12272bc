package com.pelraria.busniess.fkccy.view.area;

import android.support.design.widget.TabLayout;

public class TabUtils {

    /**
     * Scrolls the tab row so that the selected tab shows.
     */
    public static void updateTabs(final TabLayout tabLayout) {
        tabLayout.post(() -> tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0f, true));
    }
}
