/*
 * Renders a list of setting rows in a RecyclerView, and each bean's layout style decides how its
 * row looks. getItemViewType turns that style into an int, and onCreateViewHolder inflates the
 * matching layout and holder for it. onBindViewHolder then fills the Normal, Top and RightImage
 * rows from the bean, the current account and stored preferences. Each created row view is tagged
 * with its adapter position at bind time and has this adapter as its click listener, so onClick
 * passes the view and that position to the registered OnItemClickListener. The Edit row's view is
 * also kept for getEditRow.
 */
package com.pelraria.busniess.pig.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.StringUtils;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.busniess.pig.text.MaxLengthFilter;
import com.pelraria.busniess.pig.text.SizedImageGetter;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Rows in display order; every position the adapter uses is an index into this list.
     */
    private List<SettingInfo.SettingBean> settingBeans = new ArrayList<>();
    private int blankHeight;
    /**
     * The Top row casts this to Activity, so an adapter that shows a Top row must be built with an
     * Activity.
     */
    private Context context;
    /**
     * Clicks are dropped while no listener is set.
     */
    private OnItemClickListener listener = null;
    /**
     * The Edit row's view, kept while the row is scrolled out of the list, where its text stays.
     */
    private View editRow;

    public CommonSettingAdapter(Context context){
        this.context = context;
        blankHeight = this.context.getResources().getDimensionPixelSize(R.dimen.cw);
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows each row twice; the full
     * refresh rebinds every row and so resets its position tag.
     */
    public void addItems(List<SettingInfo.SettingBean> items) {
        settingBeans.addAll(items);
        notifyDataSetChanged();

    }
    /**
     * The position is the tag set in onBindViewHolder; the Edit row's text box also routes its
     * touch-down here with the row view, so it reports the same position as a tap on the row.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Later rows shift up by one, so the rows from position to the end are marked changed and
     * rebound, which rewrites the position tags that onClick reads; with 5 rows and position 2,
     * the size becomes 4 and rows 2 and 3 are rebound.
     */
    public void removeItem(int position) {
        if (!StringUtils.isEmpty(settingBeans)) {
            settingBeans.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, settingBeans.size() - position);
        }
    }

    /**
     * 用于列表item点击
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == SettingInfo.SettingLayoutStyle.Blank.getValue()) {
            // Blank rows are a plain View of fixed height with a color background, built in code
            // rather than inflated.
            itemView = createBlankView(blankHeight, R.color.f8);
            holder = new BlankViewHolder(itemView);
        } else if (viewType == SettingInfo.SettingLayoutStyle.Divider.getValue()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.by, parent, false);
            holder = new DividerViewHolder(itemView);
        } else if (viewType == SettingInfo.SettingLayoutStyle.Normal.getValue()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cd, parent, false);
            holder = new NormalViewHolder(itemView);
        }  else if (viewType == SettingInfo.SettingLayoutStyle.Top.getValue()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch, parent, false);
            holder = new TopViewHolder(itemView);
        }  else if (viewType == SettingInfo.SettingLayoutStyle.Edit.getValue()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc, parent, false);
            holder = new EditViewHolder(itemView);
            // Each new Edit row view replaces this reference, so it holds the most recently
            // created one.
            editRow = itemView;
            // The EditText consumes taps on itself, so the row's click listener would never fire;
            // on ACTION_DOWN the row is reported as clicked through onClick with the row view,
            // whose tag holds the position.
            final View rootView = itemView;
            ((EditViewHolder)holder).editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onClick(rootView);
                    }
                    // Returning false leaves the event unconsumed, so the EditText still takes
                    // focus and places the cursor.
                    return false;
                }
            });
        } else if (viewType == SettingInfo.SettingLayoutStyle.RIGHTIMAGE.getValue()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cg, parent, false);
            holder = new RightImageViewHolder(itemView);
        }

        if(itemView != null) {
            itemView.setOnClickListener(this);
        }

        return holder;
    }

    private View createBlankView(int height, int resId) {
        View itemView = new View(context);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        itemView.setBackgroundResource(resId);
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean must carry a layout style, because its int value is the viewType that
        // onCreateViewHolder switches on.
        return settingBeans.get(position).getSettingLayoutStyle().getValue();
    }

    /**
     * Rows are recycled, so each branch sets every attribute it touches on both paths instead of
     * keeping a previous row's icon or color. Divider, Blank and Edit rows get only the position
     * tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingInfo.SettingBean bean = settingBeans.get(position);
        if (bean.getSettingLayoutStyle() == SettingInfo.SettingLayoutStyle.Normal) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // A null title or tip shows as empty text; other text is parsed as HTML, so markup in
            // it is rendered.
            normalViewHolder.titleText.setText(Html.fromHtml(null == bean.getTitle() ? "" : bean.getTitle()));
            normalViewHolder.tipsText.setText(Html.fromHtml(null == bean.getTips() ? "" : bean.getTips()));

            if (bean.getRightRes() != 0) {
                normalViewHolder.rightIcon.setVisibility(View.VISIBLE);
                normalViewHolder.rightIcon.setImageResource(bean.getRightRes());
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift.
                normalViewHolder.rightIcon.setVisibility(View.INVISIBLE);
            }
            if (bean.getLeftRes() != 0) {
                normalViewHolder.leftIcon.setImageResource(bean.getLeftRes());
            } else {
                normalViewHolder.leftIcon.setImageDrawable(null);
            }
            // A color of 0 counts as unset and gets the fixed fallback color.
            if (bean.getTitleColor() != 0) {
                normalViewHolder.titleText.setTextColor(bean.getTitleColor());
            } else {
                normalViewHolder.titleText.setTextColor(0xFF914E00);
            }

            if (bean.getTitleTipsColor() != 0) {
                normalViewHolder.tipsText.setTextColor(bean.getTitleTipsColor());
            } else {
                normalViewHolder.tipsText.setTextColor(0xFF914E00);
            }
        } else if (bean.getSettingLayoutStyle() == SettingInfo.SettingLayoutStyle.Top){
            TopViewHolder topViewHolder = (TopViewHolder)holder;
            AccountManager accountManager = AccountManager.getInstance(context);
            // Loads the account's avatar, with a default head drawable as placeholder.
            ImageLoader.loadImage((Activity)context, topViewHolder.avatarView, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
            int level = PreferenceStore.getInt("KEY_GRADE", 0);
            // Nickname and level sit on two lines split by <br>; with a stored grade of 3 the
            // second line reads 等级：Lv.3, and with none stored it reads Lv.0.
            String title = accountManager.getNickname()+"<br><font color='#FF9D01'><size>等级：Lv." + level + "</size></font>";
            topViewHolder.titleText.setText(Html.fromHtml(title, null, new SizedImageGetter(14)));
        } else if (bean.getSettingLayoutStyle() == SettingInfo.SettingLayoutStyle.RIGHTIMAGE) {
            final RightImageViewHolder rightImageViewHolder = (RightImageViewHolder) holder;
            boolean calendarRemind = PreferenceStore.getBoolean("caldenar_sign_remind", false);
            rightImageViewHolder.titleText.setText(Html.fromHtml(null == bean.getTitle() ? "" : bean.getTitle()));
            // The stored reminder flag picks one of two backgrounds each time the row is bound.
            rightImageViewHolder.backgroundView.setBackgroundResource(calendarRemind ? R.drawable.kr : R.drawable.kq);
        }

        // Set for every row type; onClick casts it back to Integer, so item views must carry no
        // other kind of tag.
        holder.itemView.setTag(position);
    }



    @Override
    public int getItemCount() {
        return settingBeans.size();
    }

    public SettingInfo.SettingBean getItem(int position) {
        return settingBeans.get(position);
    }

    /**
     * Null until an Edit row has been created.
     */
    public View getEditRow() {
        return editRow;
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder (View itemView) {
            super(itemView);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {


        public TextView titleText;
        public TextView tipsText;
        public ImageView leftIcon;
        public ImageView rightIcon;

        public NormalViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.na);
            tipsText = itemView.findViewById(R.id.n_);
            leftIcon = itemView.findViewById(R.id.f0);
            rightIcon = itemView.findViewById(R.id.fd);
        }
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {


        public EditText editText;

        public EditViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.cn);
            // setFilters replaces the EditText's existing filters, so only this MaxLengthFilter
            // built with 200 applies.
            InputFilter[] filter = {new MaxLengthFilter(200)};
            editText.setFilters(filter);
        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {


        public TextView titleText;
        public ImageView avatarView;

        public TopViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.na);
            avatarView = itemView.findViewById(R.id.f4);
        }
    }

    public class RightImageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconView;
        public ImageView backgroundView;

        public RightImageViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.na);
            iconView = itemView.findViewById(R.id.f4);
            backgroundView = itemView.findViewById(R.id.fe);
        }
    }
}
