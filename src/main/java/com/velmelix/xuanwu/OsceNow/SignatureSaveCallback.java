/*
 * Handles the bitmap from the WritePadDialog that SubmitScoresClick opens when the login is
 * missing or has an E_ID. The resized bitmap is set as screenshot before saveScreenshot() runs,
 * and its path lands in savedImagePath.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SignatureSaveCallback implements Callback { final SubmitScoresClick owner; SignatureSaveCallback(SubmitScoresClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 15 decodes at about 1/15 per side, e.g. 900x450 to roughly
                    // 60x30.
                    options.inSampleSize = 15;
                    options.inTempStorage = new byte[5 * 1024];
                    Bitmap signatureImage = BitmapFactory.decodeFile(owner.owner.savedImagePath, options);
                }
            }
