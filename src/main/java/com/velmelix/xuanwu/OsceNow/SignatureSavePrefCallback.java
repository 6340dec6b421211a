/*
 * Callback for the pad that SubmitScoresClick shows when writeDialg is "0". After saving the drawn
 * bitmap, it decides, for a login without an E_ID, whether that signature is remembered for the
 * next time.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SignatureSavePrefCallback implements Callback { final SubmitScoresClick owner; SignatureSavePrefCallback(SubmitScoresClick owner){this.owner=owner;} 
                @Override
                public void onResult(Object mBitmap) {
                    owner.owner.screenshot = owner.owner.resizedBitmap((Bitmap)mBitmap);
                    owner.owner.savedImagePath = owner.owner.saveScreenshot();
                    if (owner.owner.app.getLoginInfo().E_ID == null) {
                        // If getAutoSave() is true, "1,<path>" is kept so the next submit skips
                        // the pad. If false, the value resets to "0", which makes the submit click
                        // open the pad.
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
