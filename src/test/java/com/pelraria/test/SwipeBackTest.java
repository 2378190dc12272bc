/*
 * Opens the feedback screen, whose content root is a two-child sliding pane, and calls its slide
 * callback by hand to find where the screen finishes with a slide-out-right exit. It then opens
 * the game page after a login and checks that the game page's content root is not such a pane.
 */
package com.pelraria.test;

import android.view.ViewGroup;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.base.CustomSlidingPaneLayout;
import com.pelraria.busniess.pig.activity.FeedbackActivity;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeBackTest extends AppTestCase {

    @Test
    public void aSlidePastAThirdClosesAScreenToTheRightButNotTheGamePage() {
        FeedbackActivity.start(app());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        CustomSlidingPaneLayout pane = (CustomSlidingPaneLayout) content.getChildAt(0);
        assertEquals(2, pane.getChildCount());

        // 0.3 leaves the screen open and 0.34 finishes it, so the cut lies between them, just past
        // one third (0.333…).
        page.onPanelSlide(pane.getChildAt(1), 0.3f);
        assertFalse(page.isFinishing());
        page.onPanelSlide(pane.getChildAt(1), 0.34f);
        assertTrue(page.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(page).getPendingTransitionExitAnimationResourceId());

        login("13700000020");
        MainGameH5Activity.start(app(), false, null);
        MainGameH5Activity game = Robolectric.buildActivity(MainGameH5Activity.class, nextStarted()).setup().get();
        ViewGroup gameContent = game.findViewById(android.R.id.content);
        assertFalse(gameContent.getChildAt(0) instanceof CustomSlidingPaneLayout);
    }
}
