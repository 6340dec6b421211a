/*
 * Drag callback with an empty body, which LayoutReadyListener installs so that dragging the
 * floating button runs no extra action.
 */
package com.velmelix.xuanwu.OsceNow;

import com.velmelix.xuanwu.tools.DraggableTouchListener;

class NoOpDragCallback implements DraggableTouchListener.DragListener {
    final LayoutReadyListener parent;

    NoOpDragCallback(LayoutReadyListener par) {
        this.parent = par;
    }

    @Override
    public void onDrag() {
    }
}
