/*
 * Builds the shared custom views directly, with XML attributes made in code, and checks their
 * timing and drawing by moving Robolectric's main looper or clock and by drawing into bitmaps. The
 * heard list records, in order, what the views report through the countdown listener, click and
 * touch listeners and stop callbacks, and each assertion compares the whole list. JUnit makes a
 * fresh instance for each test, so every test starts with the list empty. Views that post ticks
 * are put in an activity window through shown(); the others are only measured and laid out.
 */
package com.pelraria.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.ellefen.android.ui.LockTimeViewNormal;
import com.ellefen.android.ui.MokeCountdownCloseView;
import com.fenvenex.shadow.widget.CountdownListener;
import com.fenvenex.shadow.widget.CountdownTextCloseView;
import com.fenvenex.shadow.widget.NMoveLineFrameLayout;
import com.fenvenex.shadow.widget.NMoveSparkFrameLayout;
import com.fenvenex.shadow.widget.RoundCornerImageView;
import com.fenvenex.shadow.widget.WaterView;
import com.fenvenex.shadow.widget.WheelView;
import com.fenvenex.shadow.widget.XMContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class WidgetsTest extends AppTestCase {

    private final List<String> heard = new ArrayList<>();

    private final CountdownListener listener = new CountdownListener() {
        @Override
        public void onTick(int remaining) {
            heard.add("tick " + remaining);
        }

        @Override
        public void onFinish() {
            heard.add("finish");
        }

        @Override
        public void onClick() {
            heard.add("click");
        }
    };

    /**
     * Takes an attribute id and a string value in turns, so pairs must alternate Integer and
     * String. An odd count or a wrong type throws before any view is built.
     */
    private static AttributeSet attrs(Object... pairs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * A view posts its ticks only while in a window.
     */
    private static <V extends View> V shown(V view) {
        Robolectric.setupActivity(FragmentActivity.class).setContentView(view);
        return view;
    }

    private static void second() {
        // Runs every main-looper task due within the next second, which steps a countdown one tick
        // at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void countdownTextCloseViewTicksToACloseButton() {
        CountdownTextCloseView view = shown(new CountdownTextCloseView(app(), attrs(R.attr.closeContentColor, "#ff0000", R.attr.closeStrokeWidth, "3dp")));
        view.startCountdown(2, listener);
        // Counting from 2, the view is still not clickable after two seconds and becomes clickable
        // only after the third, one second later than the moke view below.
        assertFalse(view.isClickable());
        second();
        second();
        assertFalse(view.isClickable());
        second();
        assertTrue(view.isClickable());
        view.performClick();
        assertEquals(List.of("tick 1", "finish", "click"), heard);
    }

    @Test
    public void mokeCountdownCloseViewCountsDownOrClosesAtOnce() {
        MokeCountdownCloseView view = shown(new MokeCountdownCloseView(app(), attrs(R.attr.mokeCDStrokeColor, "#00ff00")));
        view.startCountdown(2, listener);
        assertFalse(view.isClickable());
        second();
        second();
        assertTrue(view.isClickable());
        // A count of 0 finishes at once, with no tick and no window. Its finish is the second one
        // in the list, after the first view's tick and finish.
        new MokeCountdownCloseView(app()).startCountdown(0, listener);
        assertEquals(List.of("tick 1", "finish", "finish"), heard);
    }

    @Test
    public void wheelStopsOnTheValueItWasSpunTo() {
        WheelView wheel = new WheelView(app());
        layout(wheel, 200, 120);
        wheel.setStopListener(value -> heard.add("stop " + value));
        wheel.spinTo(4);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        // No clock moves in this loop, so the stop can only come from the draws themselves. The
        // 1000-frame cap ends the loop if the stop never comes, and the assertion then fails.
        for (int frame = 0; frame < 1000 && heard.isEmpty(); frame++) {
            wheel.draw(canvas);
        }
        assertEquals(List.of("stop 4"), heard);
    }

    @Test
    public void waterViewTakesClicksOnlyOnceFull() {
        WaterView water = new WaterView(app(), attrs(R.attr.fill_time, "200", R.attr.ripple_color, "#3300ff00"));
        // On a plain View, setOnClickListener turns clickable on, so the false seen after the
        // first draw comes from WaterView itself.
        water.setOnClickListener(v -> heard.add("click"));
        layout(water, 200, 80);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        water.draw(canvas);
        assertFalse(water.isClickable());
        // Moves the looper on 300, more than the 200 given as fill_time, and draws again before
        // the click is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        water.draw(canvas);
        assertTrue(water.performClick());
        assertEquals(List.of("click"), heard);
    }

    @Test
    public void borderAnimationsNeedEqualPaddingAndThenDraw() {
        for (View border : new View[]{new NMoveLineFrameLayout(app()), new NMoveSparkFrameLayout(app(), attrs(R.attr.ball_stroke_width, "4dp"))}) {
            // Top padding 10 against 30 on the other sides must make measure or layout throw
            // IllegalArgumentException. fail() throws an AssertionError, which the catch does not
            // take, so a view that accepts the padding fails the test.
            border.setPadding(30, 10, 30, 30);
            try {
                layout(border, 300, 200);
                fail("uneven padding taken by " + border);
            } catch (IllegalArgumentException expected) {
            }
            border.setPadding(30, 30, 30, 30);
            layout(border, 320, 220);
            border.draw(new Canvas(Bitmap.createBitmap(320, 220, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void moveLineKeepsTickingWhenARedrawFallsOnTheDelay() {
        NMoveLineFrameLayout line = shown(new NMoveLineFrameLayout(app()) {
            @Override
            public void invalidate() {
                heard.add("frame");
                super.invalidate();
            }
        });
        second();
        // Drops the frames from the first second in the window, so only frames from the two draws
        // and the second that follows are counted.
        heard.clear();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 220, Bitmap.Config.ARGB_8888));
        line.draw(canvas);
        // The second draw comes exactly ANIMATION_DELAY after the first. Exactly two frames must
        // then be heard in all.
        ShadowSystemClock.advanceBy(Duration.ofMillis(NMoveLineFrameLayout.ANIMATION_DELAY));
        line.draw(canvas);
        second();
        assertEquals(List.of("frame", "frame"), heard);
    }

    @Test
    public void roundCornerImageViewOutlinesItsRadius() {
        RoundCornerImageView image = new RoundCornerImageView(app(), attrs(R.attr.roundCornerRadius, "12px"));
        layout(image, 100, 60);
        Outline outline = new Outline();
        image.getOutlineProvider().getOutline(image, outline);
        assertEquals(12f, outline.getRadius(), 0.01f);
        assertTrue(image.getClipToOutline());
    }

    @Test
    public void xmContainerReportsTouchesAndStillPassesThemOn() {
        XMContainer container = new XMContainer(app());
        View child = new View(app());
        // add returns true and the list is then no longer empty, so true != false gives true, and
        // the child consumes the touch after recording it.
        child.setOnTouchListener((v, e) -> heard.add("child") != heard.isEmpty());
        container.addView(child);
        layout(container, 100, 100);
        container.setXMOnTouchListener((v, e) -> heard.add("container"));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // The container's listener is heard before the child's, and the child still receives the
        // down event.
        assertEquals(List.of("container", "child"), heard);
    }

    @Test
    public void lockTimeShowsZeroPaddedTimeAndTheDateWithItsWeekday() {
        LockTimeViewNormal view = new LockTimeViewNormal(app());
        String time = ((TextView) view.findViewById(R.id.tv_time)).getText().toString();
        String date = ((TextView) view.findViewById(R.id.tv_date)).getText().toString();
        // The values depend on the current clock, so only their shape is checked: two-digit hours
        // and minutes, then month, day and a weekday character.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertTrue(date, date.matches("\\d{1,2}月\\d{1,2}日 星期[日一二三四五六]"));
    }
}
