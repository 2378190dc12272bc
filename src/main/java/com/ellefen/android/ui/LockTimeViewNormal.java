/*
 * A vertical clock showing zero-padded 24-hour time and a date line. Every constructor inflates
 * the layout and fills both texts once; after that, callers refresh them with updateTime.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.android.util.DateTextUtils;
import com.braleria.drawsth.standalone.free.android.R;

import java.util.Calendar;

public class LockTimeViewNormal extends LinearLayout {

    private TextView timeText;
    private TextView dateText;

    public LockTimeViewNormal(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.lock_time_view_normal, this);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        updateTime();
    }

    public LockTimeViewNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LockTimeViewNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void updateTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Pads single digits, so hour 9 and minute 5 become 09:05. HOUR_OF_DAY runs 0–23, so 21:30
        // stays as it is.
        String hourStr = hour < 10 ? "0" + hour: String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute: String.valueOf(minute);

        timeText.setText(hourStr + ":" + minuteStr);
        // The date line is DateTextUtils' rendering of its pattern, followed by the weekday name
        // for Calendar's DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
        dateText.setText(DateTextUtils.formatDate("M月d日 ") + DateTextUtils.weekdayName(c.get(Calendar.DAY_OF_WEEK)));
    }


}
