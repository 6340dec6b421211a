/*
 * Turns the owning listener's SwitchDialog autoRefresh flag back on; IpConfigEditorListener posts
 * it with a two-second delay.
 */
package com.velmelix.xuanwu.tools;

class ResetFlagTask implements Runnable {
    final IpConfigEditorListener owner;
    ResetFlagTask(IpConfigEditorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.autoRefresh = true;
    }
}
