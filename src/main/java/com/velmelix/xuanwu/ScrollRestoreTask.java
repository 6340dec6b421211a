/*
 * Delayed job posted by ListScrollListener2 that fades out the listener's image view through
 * ScoreActivity.fadeOutView.
 */
package com.velmelix.xuanwu;

class ScrollRestoreTask implements Runnable {

    final ListScrollListener2 owner;

    ScrollRestoreTask(ListScrollListener2 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.fadeOutView(this.owner.imageView);
        return;
    }

}
