/*
 * A dialog pinned to the bottom of the screen that lets the user pick an area one level at a time,
 * with one tab per level. Tab position doubles as the level: tab 0 lists top areas from
 * AreaManager, and each later tab lists the sub-areas of the area chosen on the tab before it. The
 * adapter reports each pick through onAreaChosen. Below level 2, that rebuilds the tabs from the
 * chosen names and adds a selected "请选择" hint tab, whose selection loads the next list. At level 2
 * or deeper, it reports a name string to the listener and closes.
 */
package com.pelraria.busniess.fkccy.view.area;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braleria.drawsth.standalone.free.android.R;
import com.braleria.drawsth.standalone.free.android.databinding.BottomDialogBinding;

import java.util.Map;
import java.util.TreeMap;

public class BottomDialog extends Dialog {
    /**
     * Chosen area per level, keyed by tab position; tab N (N > 0) reads entry N - 1 for its parent
     * tid. It is replaced wholesale by the adapter's map on each pick, and starts empty because
     * tab 0 needs no parent.
     */
    private Map<Integer, AreaBean> areaMap = new TreeMap<>();
    private AreaAdapter adapter;

    public interface AreaSelectListener {
        void onAreaSelected(String areaName);
    }
    private BottomDialogBinding binding;
    private AreaSelectListener listener;
    public BottomDialog(Context context) {
        super(context, R.style.js);
        initView(context);
    }


    private void initView(Context context) {
        // Inflated without a parent, so the window layout params set below decide the dialog's
        // width.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cw, null, false);
        setContentView(binding.getRoot());
        setupViews();
        // Stretches the dialog window to the full screen width and anchors it to the bottom edge.
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }


    private void setupViews() {
        binding.close.setOnClickListener(this::onCancelClick);

        adapter = new AreaAdapter(R.layout.c8);
        adapter.setOnAreaChosenListener(this::onAreaChosen);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 2.0F));
        binding.recyclerView.setAdapter(adapter);

        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                // The selected tab's position is the level whose list is loaded into the adapter
                // along with that level.
                if (position == 0) {
                    adapter.setData(position, AreaManager.getInstance().getTopAreas());
                } else {
                    // Example: after picking a province at level 0, the hint tab sits at position
                    // 1 and loads the sub-areas of areaMap.get(0).getTid().
                    adapter.setData(position, AreaManager.getInstance().getSubAreas(areaMap.get(position - 1).getTid()));
                }
                adapter.setLayoutManager(layoutManager);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // 初始化加入
        addSelectHintTab();
    }

    public void setAreaSelectListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    private void onCancelClick(View v) {
        dismiss();
    }


    /**
     * position is the level of the pick; levels 0 and 1 advance to another tab, and level 2 or
     * more finishes the selection.
     */
    private void onAreaChosen(Map<Integer, AreaBean> areas, int position) {
        if (position >= 2) {
            if (listener != null) {
                // Reports the names of the entry stored for this level, then dismisses whether or
                // not a listener is set.
                listener.onAreaSelected(areaMap.get(position).getNames());
            }
            dismiss();
        } else {
            areaMap = areas;
            // All tabs are rebuilt so that tabs for deeper levels from an earlier path are dropped
            // when a shallower level is changed.
            binding.tabLayout.removeAllTabs();
            for (Integer id : areas.keySet()) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(areas.get(id).getName()));
            }
            addSelectHintTab();
        }
    }

    private void addSelectHintTab() {
        // Passing true selects the new tab, which triggers onTabSelected and loads the list for
        // the next level.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("请选择"), true);
        TabUtils.updateTabs(binding.tabLayout);
    }

}
