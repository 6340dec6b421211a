/*
 * Pad callback that SubmitScoresDemoClick passes when its saved-signature branch finds none. It
 * stores the resized bitmap and its saved file path on the activity. For a login without an E_ID,
 * it also remembers that file in the writeDialg preference.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ScoreSignatureNoIdCallback implements Callback { final SubmitScoresDemoClick owner; ScoreSignatureNoIdCallback(SubmitScoresDemoClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    // The "1,<path>" form is what the submit click later splits on commas, taking
                    // element 1 as the path to reuse. commit() writes synchronously.
                    if (owner.owner.app.getLoginInfo().E_ID == null) {
                        owner.owner.prefs.edit().putString("writeDialg", "1," + owner.owner.savedImagePath).commit();
                    }
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 15;
                    options.inTempStorage = new byte[5 * 1024];
                    Bitmap signatureImage = BitmapFactory.decodeFile(owner.owner.savedImagePath, options);
                }
            }
