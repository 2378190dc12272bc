package com.pelraria.lib.push;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The registrar the push receivers report to; the application sets it.
 */
public class PushRegistrarProvider {
    public static final AtomicReference<PushRegistrar> holder = new AtomicReference<>();
}
