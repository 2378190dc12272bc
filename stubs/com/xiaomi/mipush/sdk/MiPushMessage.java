// Stand-in for the Xiaomi MiPush SDK (not served by any registry): members called only.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

/**
 * Reads content, topic, alias and user account from extras, null when absent.
 */
public class MiPushMessage {
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    MiPushMessage(Intent intent) {
        content = intent.getStringExtra("content");
        topic = intent.getStringExtra("topic");
        alias = intent.getStringExtra("alias");
        userAccount = intent.getStringExtra("user_account");
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
