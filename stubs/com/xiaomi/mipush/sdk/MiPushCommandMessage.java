// Stand-in for the Xiaomi MiPush SDK (not served by any registry): members called only.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

/**
 * Reads command, arguments and result code from extras; absent code gives -1.
 */
public class MiPushCommandMessage {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(Intent intent) {
        command = intent.getStringExtra("command");
        commandArguments = intent.getStringArrayListExtra("command_arguments");
        resultCode = intent.getLongExtra("result_code", -1L);
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
