/*
 * Draws a reel of number labels, three at a time, scrolling upward with a background bitmap drawn
 * over them, and reports the value it stops on. onDraw is its own animation loop: each frame moves
 * the labels up by scrollStep, steps currentIndex when a whole item has passed, and invalidates
 * itself. The reel already scrolls before any spin; spinTo sets spinning and the target, and the
 * loop ends on the first frame whose offset falls in the stop window while the current item is the
 * target.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.business.utils.DpUtil;
import com.braleria.drawsth.standalone.free.android.R;

import java.util.Random;

/**
 * 自定义轮盘
 *
 */
public class WheelView extends View {

    /**
     * 背景图
     */
    private Bitmap background;

    StopListener stopListener;

    /**
     * 画笔
     */
    private Paint paint;

    private int scrollStep;

    private int halfItemHeight;

    /**
     * 字体大小
     */
    private int textSize = 27;

    private int itemHeight;

    /**
     * 轮盘的值
     */
    private String[] items = {"2", "3", "4", "5"};

    /**
     * 是否在滚动
     */
    private boolean spinning = false;

    /**
     * 当前滚动
     */
    private double scrollOffset = 0;

    private int currentIndex = 0;
    private int targetIndex = 0;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //item 高度
        itemHeight = DpUtil.dpToPx(textSize);

        halfItemHeight = itemHeight / 2;

        // With an itemHeight of 80, halfItemHeight is 40 and the step 8, so one item takes 10
        // frames.
        scrollStep = halfItemHeight / 5;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        background = BitmapFactory.decodeResource(getResources(),R.drawable.adv_dialog_supper_wheel_bg);

    }

    /**
     * Wraps only the two neighbours of a valid index, -1 and items.length; any other index is used
     * as it is.
     */
    private String itemAt(int index) {
        if (index == -1) {
            //-1 取最后一项
            return items[items.length - 1];
        } else if (index == items.length) {
            return items[0];
        } else {
            return items[index];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setTextSize(DpUtil.dpToPx(textSize));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#ffbe5000"));

        if (currentIndex == items.length) {
            currentIndex = 0;
        }

        if (scrollOffset >= itemHeight) {
            scrollOffset = 0;
        }

        int textWidth = (int) paint.measureText(itemAt(currentIndex));
        // All three labels use the x that centers the current label.
        int textX = getPaddingLeft() + (getWidth() - textWidth) / 2;

        //显示上一项
        canvas.drawText(
                itemAt(currentIndex - 1),
                textX,
                (float) (getPaddingTop() + getHeight() - itemHeight - scrollOffset), paint);

        //显示中间项
        canvas.drawText(
                itemAt(currentIndex),
                textX,
                (float) (getPaddingTop() + getHeight() - scrollOffset), paint);

        //显示下一项
        canvas.drawText(
                itemAt(currentIndex + 1),
                textX,
                (float) (getPaddingTop() + getHeight() + itemHeight - scrollOffset),
                paint);

        //绘制背景
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, getPaddingLeft(), getPaddingTop(), paint);
        }

        // With step 8 the window is 32 to 40, and the offset only takes multiples of 8 from 0, so
        // a stop on the target always happens at offset 32.
        if (scrollOffset >= scrollStep * 4 && scrollOffset <= scrollStep * 5 && spinning) {
            //结束点
            if (currentIndex == targetIndex) {
                spinning = false;
                if (stopListener != null) {
                    // The items are all digits, so the reported value is 2 to 5.
                    stopListener.finishOn(Integer.parseInt(itemAt(currentIndex)));
                }
                return;
            }
        }

        //可以滚动一下
        scrollOffset += scrollStep;

        if (scrollOffset >= itemHeight) {
            // The next draw sets scrollOffset back to 0, so the new current label takes the old
            // next label's place.
            currentIndex++;
            //切换到下一项
        }

        invalidate();

    }

    private int getRandomIndex() {
        // nextInt(100) gives 0 to 99: 5 values pick index 3, 6 pick index 2, 40 pick index 1 and
        // the other 49 pick index 0.
        int rand = new Random().nextInt(100);

        if (rand <= 4) {
            return 3;
        } else if (rand <= 10) {
            return 2;
        } else if (rand <= 50) {
            return 1;
        } else {
            //其余情况，约一半的可能性
            return 0;
        }
    }


    /**
     * 开始滚动并停在指定的值；不在 2~5 之间时按概率随机选择
     *
     * @param anchor 目标值
     */
    public void spinTo(int anchor) {
        //开始滚动
        spinning = true;
        // Restarts the drawing loop, which ended at the previous stop.
        invalidate();

        // Items run from "2" to "5", so anchor - 2 is the index of that value.
        if (anchor <= 5 && anchor >= 2) {
            //预配置
            targetIndex = anchor - 2;
        } else {
            targetIndex = getRandomIndex();
        }
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public interface StopListener {
        void finishOn(int anchor);
    }

}
