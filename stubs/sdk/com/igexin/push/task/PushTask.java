package com.igexin.push.task;

/**
 * Stand-in for the Getui SDK's PushTask (not served by any registry): a unit of work run by the
 * push SDK, as extended by PushController$19.
 */
public abstract class PushTask {
    /**
     * What the task carries to PushController.report; nothing sets it here, so it stays null.
     */
    protected Object payload;

    public abstract void execute() throws Exception;
}
