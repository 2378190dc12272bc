package com.pelraria.busniess.pig.helper;

/**
 * A visit to the user centre; it holds nothing more in this app.
 */
public class PigSession {
}
