package com.pelraria.busniess.pig.text;

import android.text.InputFilter;

/**
 * Keeps a text within max characters.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public MaxLengthFilter(int max) {
        super(max);
    }
}
