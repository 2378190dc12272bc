/*
 * Tests the area picker dialog on a plain activity. Each pick adds a tab for the chosen name
 * followed by a 请选择 tab for the next level. The third pick reports the three names joined by
 * spaces and closes the dialog, and the close view dismisses it.
 */
package com.pelraria.test;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.busniess.fkccy.view.area.BottomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AreaPickerTest extends AppTestCase {

    /**
     * Waits until the list has rows, as they may load after the dialog shows, then taps the first
     * one whose text matches; only rows laid out at that moment are searched.
     */
    private static void pick(RecyclerView rows, String name) {
        waitFor(name, () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<String> tabs(TabLayout tabLayout) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    @Test
    public void threePicksReportTheFullAreaName() {
        BottomDialog dialog = new BottomDialog(Robolectric.setupActivity(FragmentActivity.class));
        List<String> chosen = new ArrayList<>();
        dialog.setAreaSelectListener(chosen::add);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        TabLayout tabLayout = dialog.findViewById(R.id.tab_layout);

        pick(rows, "广东省");
        assertEquals(List.of("广东省", "请选择"), tabs(tabLayout));
        pick(rows, "深圳市");
        assertEquals(List.of("广东省", "深圳市", "请选择"), tabs(tabLayout));
        // Going back to the first tab and picking again walks the same chain a second time.
        tabLayout.getTabAt(0).select();
        pick(rows, "广东省");
        pick(rows, "深圳市");
        pick(rows, "南山区");
        // The listener heard only the full name, once, so the earlier partial picks reported
        // nothing.
        assertEquals(List.of("广东省 深圳市 南山区"), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismisses() {
        BottomDialog dialog = new BottomDialog(Robolectric.setupActivity(FragmentActivity.class));
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
