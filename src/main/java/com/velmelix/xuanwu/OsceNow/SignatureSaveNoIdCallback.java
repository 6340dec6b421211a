/*
 * Callback that SubmitScoresClick hands to the pad when its saved-signature branch finds none. It
 * stores the resized bitmap and file path on the activity, and without an E_ID it remembers that
 * file for later submissions.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SignatureSaveNoIdCallback implements Callback { final SubmitScoresClick owner; SignatureSaveNoIdCallback(SubmitScoresClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    if (owner.owner.app.getLoginInfo().E_ID == null) {
                        // SubmitScoresClick strips spaces from this value and splits it on commas,
                        // so the path is element 1; e.g. "1,/sdcard/s.png" yields "/sdcard/s.png".
                        owner.owner.prefs.edit().putString("writeDialg", "1," + owner.owner.savedImagePath).commit();
                    }
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 15;
                    options.inTempStorage = new byte[5 * 1024];
                    Bitmap signatureImage = BitmapFactory.decodeFile(owner.owner.savedImagePath, options);
                }
            }
