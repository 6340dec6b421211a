/*
 * Declares the one-method callback a drop-down uses to report the index of the row that was
 * picked.
 */
package com.velmelix.xuanwu.tools;

/**
 * Holds the callback a drop-down list reports the picked row to.
 */
public class ItemSelection {
    public interface ItemSelectListener {
        void onPositionSelected(int position);
    }
}
