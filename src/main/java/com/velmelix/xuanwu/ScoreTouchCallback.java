/*
 * Drag callback for the floating button's DraggableTouchListener; onDrag is empty, so dragging
 * triggers nothing beyond the listener's own handling.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.DraggableTouchListener;

class ScoreTouchCallback implements DraggableTouchListener.DragListener {
    final ScoreLayoutListener parent;

    ScoreTouchCallback(ScoreLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDrag() {
    }
}
