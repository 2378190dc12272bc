/*
 * Shows one level of an area picker in a RecyclerView, binding each AreaBean into an item built
 * from the given layout. Choices of every level live in one TreeMap keyed by level that outlives
 * setData, so moving between levels keeps what was picked above. A tap replaces the choice at the
 * current level, drops deeper ones and hands that same live map to the listener. setLayoutManager
 * looks up the current level's choice, so it sees the level set by the last setData.
 */
package com.pelraria.busniess.fkccy.view.area;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.braleria.drawsth.standalone.free.android.databinding.ItemAreaBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The areas of one level. A tap chooses the area at that level, drops the choices of the levels
 * below it, and reports the one map of choices with the level.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> {

    public interface OnAreaChosenListener {
        void onAreaChosen(Map<Integer, AreaBean> chosen, int level);
    }

    private final int itemLayoutId;
    private final TreeMap<Integer, AreaBean> chosen = new TreeMap<>();
    private List<AreaBean> areas = new ArrayList<>();
    private int level;
    private OnAreaChosenListener listener;

    public AreaAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setOnAreaChosenListener(OnAreaChosenListener listener) {
        this.listener = listener;
    }

    public void setData(int level, List<AreaBean> areas) {
        this.level = level;
        this.areas = areas;
        notifyDataSetChanged();
    }

    /**
     * Scrolls to the area chosen at the shown level, if any.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        int position = areas.indexOf(chosen.get(level));
        if (position >= 0) {
            layoutManager.scrollToPosition(position);
        }
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAreaBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), itemLayoutId, parent, false);
        return new AreaHolder(binding);
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {
        final AreaBean area = areas.get(position);
        holder.binding.setArea(area);
        holder.binding.getRoot().setOnClickListener(v -> choose(area));
    }

    private void choose(AreaBean area) {
        // tailMap(level, true) is a live view of this level and every deeper key, so clearing it
        // edits the map: with choices at 0, 1 and 2, a tap at level 1 leaves only 0, then the new
        // level 1 is put back.
        chosen.tailMap(level, true).clear();
        chosen.put(level, area);
        if (listener != null) {
            // The listener gets the adapter's own map, not a copy, so a later tap changes what it
            // holds.
            listener.onAreaChosen(chosen, level);
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    static class AreaHolder extends RecyclerView.ViewHolder {
        final ItemAreaBinding binding;

        AreaHolder(ItemAreaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
