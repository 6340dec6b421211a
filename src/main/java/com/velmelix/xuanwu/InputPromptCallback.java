/*
 * Callback for the empty-code prompt; it does nothing with the result, so confirming the prompt
 * triggers no further action.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class InputPromptCallback implements Callback{
    final NextStepClickListener owner;

    InputPromptCallback(NextStepClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {

    }
}
