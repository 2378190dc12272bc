package com.pelraria.busniess.pig.helper;

/**
 * The user centre's pig loader; this app loads nothing through it.
 */
public class PigLoader {

    public void release() {
    }
}
