/*
 * Pad callback that SubmitScoresDemoClick uses when writeDialg is "0". It resizes and saves the
 * drawn bitmap, then, for a login without an E_ID, sets writeDialg according to the auto-save
 * setting.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ScoreSignaturePrefCallback implements Callback { final SubmitScoresDemoClick owner; ScoreSignaturePrefCallback(SubmitScoresDemoClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    if (owner.owner.app.getLoginInfo().E_ID == null) {
                        // With auto-save on, "1,<path>" is stored so later submissions reuse this
                        // file without the pad. With it off, "0" is stored, so the next submission
                        // shows the pad again.
                        if (owner.owner.app.getAutoSave()) {
                            owner.owner.prefs.edit().putString("writeDialg", "1," + owner.owner.savedImagePath).commit();
                        } else {
                            owner.owner.prefs.edit().putString("writeDialg", "0").commit();
                        }
                    }
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 15;
                    options.inTempStorage = new byte[5 * 1024];
                    Bitmap signatureImage = BitmapFactory.decodeFile(owner.owner.savedImagePath, options);
                }
            }
