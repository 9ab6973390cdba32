/*
 * Push task that holds a controller, an enable flag and a string, and when executed hands the
 * controller's static report call a code chosen by the flag and a value obtained from the string.
 */
package com.igexin.push.core.controller;

import com.igexin.push.task.PushTask;

public final class PushController$19 extends PushTask {
    final PushController this$0;
    /**
     * Read only in execute, to choose between the two report codes.
     */
    final boolean val$enable;
    final String val$value;

    public PushController$19(PushController pushController, boolean enable, String value) {
        super();
        this.this$0 = pushController;
        this.val$enable = enable;
        this.val$value = value;
    }

    @Override // com.igexin.push.task.PushTask
    public final void execute() throws Exception {
        PushController.getInstance();
        // Code 50 when enabled, 49 otherwise
        PushController.report(payload, this.val$enable ? 50 : 49, PushController.access$4000(this.val$value));
    }
}
