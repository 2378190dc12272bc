/*
 * Subclass of NativeAdContainer that only forwards the three usual View constructors. This lets it
 * be created in code or inflated from XML, with or without a default style attribute.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class MediationContainer extends NativeAdContainer {
    public MediationContainer(Context context) {
        super(context);
    }

    public MediationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediationContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
