/*
 * Takes the signature bitmap from the WritePadDialog that SubmitScoresDemoClick opens in its last
 * branch. It sets screenshot before calling saveScreenshot(), and the returned path becomes
 * savedImagePath.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ScoreSignatureCallback implements Callback { final SubmitScoresDemoClick owner; ScoreSignatureCallback(SubmitScoresDemoClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 15 asks for about one fifteenth per side, e.g. 600x300 to
                    // roughly 40x20, using a 5120-byte scratch buffer.
                    options.inSampleSize = 15;
                    options.inTempStorage = new byte[5 * 1024];
                    Bitmap signatureImage = BitmapFactory.decodeFile(owner.owner.savedImagePath, options);
                }
            }
