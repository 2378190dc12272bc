package com.pelraria.business.utils;

/**
 * Which popup is up, so that only one shows at a time.
 */
public class GlobalState {
    public static boolean rewardDialogShowing;
    public static boolean signInShowing;

    public static boolean canShowReward() {
        return !signInShowing;
    }

    public static boolean isSignInAllowed() {
        return !rewardDialogShowing && !signInShowing;
    }
}
