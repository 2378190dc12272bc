package com.pelraria.busniess.pig.helper;

/**
 * The user centre's pig timer; this app runs none.
 */
public class PigTimer {
}
