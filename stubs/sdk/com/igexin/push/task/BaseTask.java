// Stand-in for the Getui push SDK's com.igexin.push.task.BaseTask (the SDK is served by no
// registry): a task with a delay in milliseconds (set by whoever schedules it) whose execute()
// the scheduler runs.
package com.igexin.push.task;

public abstract class BaseTask {
    protected long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public abstract void execute() throws Exception;
}
