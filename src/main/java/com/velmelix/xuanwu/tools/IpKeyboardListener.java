/*
 * Keyboard-visibility callback for IpConfigDialog that hides the IP field's cursor once the
 * keyboard closes; showing the keyboard changes nothing.
 */
package com.velmelix.xuanwu.tools;

class IpKeyboardListener implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
final IpConfigDialog dialog;

    IpKeyboardListener(IpConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {
        dialog.ipInput.setCursorVisible(false);
    }
}
