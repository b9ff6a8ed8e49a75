// Stand-in for the Getui push SDK's com.igexin.push.core.command.CommandDispatcher, as
// DelayedCommandTask uses it: prepare, buildPayload and send. Nothing goes to a push server; every
// command sent is recorded so that it can be read back.
package com.igexin.push.core.command;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher {
    private static final List<Command> sent = new ArrayList<>();
    private static int prepareCount;

    public static synchronized void prepare() {
        prepareCount++;
    }

    public static byte[] buildPayload(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    public static synchronized void send(long delay, int code, byte[] payload) {
        sent.add(new Command(delay, code, payload));
    }

    public static synchronized List<Command> getSentCommands() {
        return new ArrayList<>(sent);
    }

    public static synchronized int getPrepareCount() {
        return prepareCount;
    }

    public static synchronized void clear() {
        sent.clear();
        prepareCount = 0;
    }

    public static final class Command {
        public final long delay;
        public final int code;
        public final byte[] payload;

        Command(long delay, int code, byte[] payload) {
            this.delay = delay;
            this.code = code;
            this.payload = payload;
        }

        public String getPayloadText() {
            return new String(payload, StandardCharsets.UTF_8);
        }
    }
}
