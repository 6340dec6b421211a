/*
 * Single-method hook a dialog uses to hand a result back.
 */
package com.velmelix.xuanwu.tools;

public interface Callback {
    void onResult(Object object);
}
