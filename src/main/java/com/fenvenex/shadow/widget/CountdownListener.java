package com.fenvenex.shadow.widget;

/**
 * Callbacks of a countdown close view.
 */
public interface CountdownListener {
    void onTick(int remaining);

    void onFinish();

    void onClick();
}
