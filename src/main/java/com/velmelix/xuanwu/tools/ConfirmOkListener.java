/*
 * OK-button handler that passes an empty string to the dialog's callback, then dismisses it; a
 * throwing callback skips dismiss, so the dialog stays open.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
final ConfirmDialog dialog;

    ConfirmOkListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

@Override
public void onClick(View v) {

        try{

                dialog.callback.onResult("");

                dialog.dismiss();

                }catch (Exception e){
                e.printStackTrace();
                        }


        }
        }
