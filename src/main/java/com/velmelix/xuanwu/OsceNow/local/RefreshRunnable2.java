/*
 * Pull-to-refresh action that resets ScoredFragment to page 1 before reloading, so
 * CheckInfoCallback replaces data instead of appending.
 */
package com.velmelix.xuanwu.OsceNow.local;

class RefreshRunnable2
        implements Runnable
{
    @Override
    public void run()
    {
        fragment.pageIndex = 1;
        fragment.loadExamTasks();
    }

    RefreshRunnable2(ScoredFragment scoredfragment)
    {
        fragment = scoredfragment;
    }

    final ScoredFragment fragment;
}
