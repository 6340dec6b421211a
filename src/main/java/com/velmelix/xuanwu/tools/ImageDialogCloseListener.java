/*
 * Close-button handler that dismisses its ImageDialog, printing rather than propagating any
 * exception thrown while dismissing.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;

class ImageDialogCloseListener implements View.OnClickListener {
final ImageDialog dialog;

    ImageDialogCloseListener(ImageDialog dialog) {
        this.dialog = dialog;
    }

@Override
public void onClick(View v) {

        try{
                dialog.dismiss();
                }catch (Exception e){
                e.printStackTrace();
                        }


        }
        }
