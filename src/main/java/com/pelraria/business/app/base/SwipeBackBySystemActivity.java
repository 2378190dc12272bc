/*
 * Lets subclasses close the activity by swiping the content to the right. When
 * isSwipeBackEnabled() returns true, setContentView inflates the layout and places it inside a
 * CustomSlidingPaneLayout as the sliding pane, over a blank full-size view. This activity serves
 * as both the pane's slide listener and its lock check. Once the slide passes one third of its
 * range, the activity finishes with a slide-out animation. The protected boolean hooks return
 * false by default, and subclasses override them to turn features on.
 */
package com.pelraria.business.app.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleria.drawsth.standalone.free.android.R;

import java.lang.reflect.Field;

/**
 * Description:   滑动返回Activity(集成SlidingPaneLayout)
 */
public class SwipeBackBySystemActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, CustomSlidingPaneLayout.SlideInterceptor {

    @Override
    public void setContentView(int layoutResID) {
        //实现自定义slideBackLayout
        if(isSwipeBackEnabled()){
            // Inflated without a parent so it can be handed to the sliding pane instead.
            View content = LayoutInflater.from(this).inflate(layoutResID, null);
            super.setContentView(wrapWithSlidingPane(content));
        }else
            super.setContentView(layoutResID);
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeLocked() {
        return false;
    }

    private View wrapWithSlidingPane(View content) {
        CustomSlidingPaneLayout slidingPaneLayout = new CustomSlidingPaneLayout(this);
        slidingPaneLayout.setListener(this);
        try {
            // Sets the private overhang size to zero by reflection; if the field is missing, the
            // stack trace is printed and the default stays.
            Field overhangField = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            overhangField.setAccessible(true);
            overhangField.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingPaneLayout.setPanelSlideListener(this);
        // A transparent fade keeps the blank left view from being tinted while sliding.
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
        View leftView = new View(this);
        leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingPaneLayout.addView(leftView, 0);
        // The white fill keeps the content opaque over the blank view beneath it.
        content.setBackgroundColor(getResources().getColor(android.R.color.white));
        slidingPaneLayout.addView(content, 1);
        return slidingPaneLayout;
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        // slideOffset runs from 0 (closed) to 1 (open); for example, 0.4 exceeds 1/3 and finishes
        // the activity before the drag completes.
        if (slideOffset > 1.0f / 3.0f) {
            onPanelOpened(view);
        }
    }

    @Override
    public void onPanelOpened(View view) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelClosed(View view) {}

    protected boolean shouldShowStatusBar() {
        return false;
    }

    protected boolean shouldHideActionBar() {
        return false;
    }

    protected boolean isNightModeEnabled() {
        return false;
    }

    protected boolean isToolbarVisible() {
        return false;
    }
}
