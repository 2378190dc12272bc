package android.support.shadow.strategy;

import android.support.shadow.model.AdStrategy;

/**
 * Where a position's ad strategy comes from. No ad configuration is fetched in this app, so the
 * strategy in hand is the one in force for every position and variant.
 */
public class AdStrategyRepository {

    public static AdStrategy find(AdStrategy self, String position, boolean forFilter, boolean ignoreCache) {
        return self;
    }
}
