package com.pelraria.test;

import android.view.ViewGroup;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.base.CustomSlidingPaneLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeBackTest extends AppTestCase {

    /**
     * A page that takes swipe back, as a page of the app would by saying so.
     */
    public static class SwipePage extends BaseActivity {
        @Override
        protected boolean isSwipeBackEnabled() {
            return true;
        }

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.by);
        }
    }

    @Test
    public void aSlidePastAThirdClosesThePageToTheRight() {
        SwipePage page = Robolectric.setupActivity(SwipePage.class);
        ViewGroup content = page.findViewById(android.R.id.content);
        CustomSlidingPaneLayout pane = (CustomSlidingPaneLayout) content.getChildAt(0);
        assertEquals(2, pane.getChildCount());

        page.onPanelSlide(pane.getChildAt(1), 0.3f);
        assertFalse(page.isFinishing());
        page.onPanelSlide(pane.getChildAt(1), 0.34f);
        assertTrue(page.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }
}
