/*
 * Records where a touch went down and came up on a view, plus the view's measured size at the down
 * event, as plain int fields with getters and setters. handleTouchEvent fills these fields from a
 * stream of Android MotionEvents. copy takes a field-by-field snapshot, so a caller can keep
 * values that later touches would overwrite.
 */
package android.support.shadow.bean;

import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：广告位坐标信息
 */
public class AdLocationInfo {

    public int getDownX() {
        return mDownX;
    }

    public int getDownY() {
        return mDownY;
    }

    public void setDownX(int downX) {
        mDownX = downX;
    }

    public void setDownY(int downY) {
        mDownY = downY;
    }

    public int getUpX() {
        return mUpX;
    }

    public int getUpY() {
        return mUpY;
    }

    public void setUpX(int upX) {
        mUpX = upX;
    }

    public void setUpY(int upY) {
        mUpY = upY;
    }

    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;
    private int mWidth;
    private int mHeight;

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Returns a new, independent instance with all six fields copied; a null info throws
     * NullPointerException on the first field read.
     */
    public static AdLocationInfo copy(AdLocationInfo info) {
        AdLocationInfo temp = new AdLocationInfo();
        temp.mDownX = info.mDownX;
        temp.mDownY = info.mDownY;
        temp.mUpX = info.mUpX;
        temp.mUpY = info.mUpY;
        temp.mWidth = info.mWidth;
        temp.mHeight = info.mHeight;
        return temp;
    }

    /**
     * getAction() is compared unmasked, so only ACTION_DOWN and ACTION_UP match; move, cancel and
     * pointer events leave the last stored values. Coordinates are relative to the view and
     * truncated toward zero, e.g. 12.7 becomes 12.
     */
    public void handleTouchEvent(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDownX((int) motionEvent.getX());// 获取x坐标
                setDownY((int) motionEvent.getY());// 获取y坐标
                // Size is captured only at down, so it reflects the view as it was when the touch
                // started.
                setWidth(view.getMeasuredWidth());
                setHeight(view.getMeasuredHeight());
                break;
            case MotionEvent.ACTION_UP:
                setUpX((int) motionEvent.getX());// 获取x坐标
                setUpY((int) motionEvent.getY());// 获取y坐标
                break;
        }
    }
}
