/*
 * Load-more action that fetches with the current pageIndex unchanged, so the results append to the
 * loaded tasks.
 */
package com.velmelix.xuanwu.OsceNow.local;

class ReloadRunnable2
        implements Runnable
{
    @Override
    public void run()
    {
        fragment.loadExamTasks();
    }

    ReloadRunnable2(ScoredFragment scoredfragment)
    {
        fragment = scoredfragment;
    }

    final ScoredFragment fragment;
}
