/*
 * Runs a deferred command: each execution prepares the dispatcher, then sends a payload built from
 * the stored string under one of two codes selected by the flag.
 */
package com.igexin.push.core.command;

import com.igexin.push.task.BaseTask;

public final class DelayedCommandTask extends BaseTask {
	final CommandDispatcher owner;
	final boolean enabled;
	final String value;

	public DelayedCommandTask(CommandDispatcher owner, boolean enabled, String value){ this.owner = owner; this.enabled = enabled; this.value = value; }

	@Override
	public final void execute() throws Exception
	{
		// The fields are final, so every run of this task sends the same payload and code.
		CommandDispatcher.prepare();

		// code 50 when enabled, 49 otherwise
		CommandDispatcher.send(this.delay, this.enabled ? 50 : 49, CommandDispatcher.buildPayload(this.value));
	}
}
