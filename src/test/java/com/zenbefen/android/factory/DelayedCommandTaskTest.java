package com.zenbefen.android.factory;

import com.igexin.push.core.command.CommandDispatcher;
import com.igexin.push.core.command.DelayedCommandTask;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Checks that DelayedCommandTask sends code 50 with the delay set on it when built enabled, and
 * code 49 when not, each carrying its payload text, as recorded by CommandDispatcher.
 */
public class DelayedCommandTaskTest {

    @Test
    public void executeSendsCode50WhenEnabledAnd49OtherwiseWithItsDelayAndPayload() throws Exception {
        // The dispatcher's record is static, so it is cleared first. That way the count of 2 holds
        // only this test's commands, one prepare for each execute.
        CommandDispatcher.clear();
        DelayedCommandTask on = new DelayedCommandTask(new CommandDispatcher(), true, "tag=news");
        on.setDelay(3000);
        on.execute();
        new DelayedCommandTask(new CommandDispatcher(), false, "tag=video").execute();

        assertEquals(2, CommandDispatcher.getPrepareCount());
        CommandDispatcher.Command first = CommandDispatcher.getSentCommands().get(0);
        CommandDispatcher.Command second = CommandDispatcher.getSentCommands().get(1);
        assertEquals(50, first.code);
        assertEquals(3000, first.delay);
        assertEquals("tag=news", first.getPayloadText());
        assertEquals(49, second.code);
        assertEquals("tag=video", second.getPayloadText());
    }
}
