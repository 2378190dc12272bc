/*
 * Tests ad selection order and touch recording on AppTestCase's host. AdStrategy's randomNextInt
 * is overridden so that weighted draws become predictable. calc is checked for its order, for
 * skipping zero weights, for keeping the positions and for refusing mismatched lists.
 * AdLocationInfo is checked for keeping the down and up points as whole numbers with the view's
 * size, in a copy that is independent of the original.
 */
package com.pelraria.test;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdModelTest extends AppTestCase {

    private final AdPosition a = new AdPosition();
    private final AdPosition b = new AdPosition();
    private final AdPosition c = new AdPosition();

    /**
     * Draws the top of each range, so the last position with weight wins each draw.
     */
    private static AdStrategy topDraws(String id) {
        // Returning range - 1, or 0 for an empty range, takes the top of every draw.
        return new AdStrategy(id) {
            @Override
            public int randomNextInt(int range) {
                return Math.max(range - 1, 0);
            }
        };
    }

    @Test
    public void calcOrdersPositionsByWeightWithoutRepeatsOrZeroWeights() {
        AdStrategy strategy = topDraws("splash");
        strategy.adPositions.addAll(Arrays.asList(a, b, c));
        strategy.ratios.addAll(Arrays.asList(1, 0, 3));
        // Weights 1, 0 and 3 give c then a: b, with weight 0, never appears, and the positions
        // list still holds all three afterwards.
        assertEquals(Arrays.asList(c, a), strategy.calc(false));
        assertEquals(3, strategy.adPositions.size());

        AdStrategy random = new AdStrategy("feed");
        random.adPositions.addAll(Arrays.asList(a, b, c));
        random.ratios.addAll(Arrays.asList(5, 5, 5));
        // Equal weights with a real random draw: only the count and the members are fixed, not the
        // order.
        List<?> order = random.calc(true, true);
        assertEquals(3, order.size());
        assertTrue(order.containsAll(Arrays.asList(a, b, c)));
    }

    @Test
    public void calcRefusesListsOfDifferentLengths() {
        AdStrategy strategy = new AdStrategy("banner");
        strategy.adPositions.addAll(Arrays.asList(a, b));
        strategy.ratios.add(1);
        // Two positions against one ratio yields null, and a zero range draws 0.
        assertNull(strategy.calc(false));
        assertEquals(0, strategy.randomNextInt(0));
    }

    @Test
    public void touchRecordKeepsDownAndUpPointsAndCopiesApart() {
        View view = new View(app());
        // Measured to 300 by 100, so the recorded width and height are known.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        AdLocationInfo info = new AdLocationInfo();
        // The move in between does not show in the result; down (12.7, 30) and up (40, 35.9) come
        // out truncated as 12, 30, 40 and 35.
        info.handleTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12.7f, 30f, 0));
        info.handleTouchEvent(view, MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 50f, 50f, 0));
        info.handleTouchEvent(view, MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 40f, 35.9f, 0));
        AdLocationInfo copy = AdLocationInfo.copy(info);
        // Changing the original after the copy leaves the copy's down x at 12.
        info.setDownX(0);
        assertEquals(Arrays.asList(12, 30, 40, 35, 300, 100),
                Arrays.asList(copy.getDownX(), copy.getDownY(), copy.getUpX(), copy.getUpY(), copy.getWidth(), copy.getHeight()));
    }
}
