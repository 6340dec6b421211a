/*
 * Takes the JPEG bytes from the camera and decodes them. It cuts a height-by-height square and
 * turns it half a turn when needed, then writes it over one fixed file. The path then goes to the
 * activity's scan, and it is also returned to the caller as the activity result before the screen
 * closes. Any exception along the way stops the chain at that step.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the captured picture to a square, rotates it when needed and saves it as the user image.
 */
class SavePictureCallback implements Camera.PictureCallback
{
    final PictureActivity activity;

    SavePictureCallback(PictureActivity pictureActivity)
    {
        activity = pictureActivity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera){
        // Each capture overwrites the same UserImage.jpg under DCIM/CameraImage.
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/CameraImage" + File.separator + "UserImage.jpg";
        activity.imageFile = new File(str);
        // mkdir creates only the last folder, so this relies on the DCIM directory already
        // existing.
        if (!(activity.imageFile.getParentFile().exists()))
            activity.imageFile.getParentFile().mkdir();
        try{
            activity.capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap bitmap;
            if (DeviceUtils.getDeviceModel().contains("TECLAST TbooK") || activity.getCameraOrientation(activity, activity.cameraId, activity.camera).equals("180")) {
                Matrix matrix = new Matrix();
                matrix.postRotate(180.0F);
                // The crop starts at one twelfth of the width and takes height by height pixels.
                // For example, a 1280x960 frame gives x from 106 to 1066. If the height exceeds
                // eleven twelfths of the width, createBitmap throws and the catch shows the toast.
                bitmap = Bitmap.createBitmap(activity.capturedBitmap, activity.capturedBitmap.getWidth() / 12, 0, activity.capturedBitmap.getHeight(), activity.capturedBitmap.getHeight(), matrix, true);
            }else {
                bitmap = Bitmap.createBitmap(activity.capturedBitmap, activity.capturedBitmap.getWidth() / 12, 0, activity.capturedBitmap.getHeight(), activity.capturedBitmap.getHeight());
            }
            FileOutputStream outputStream = new FileOutputStream(activity.imageFile);
            // JPEG quality 100 is the top of the 0 to 100 range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Both bitmaps are recycled only after compress has read the cropped one and the file
            // is closed.
            activity.capturedBitmap.recycle();
            bitmap.recycle();
            activity.scanImage(activity.imageFile.getAbsolutePath());
            Intent intent = new Intent();
            if (activity.imageFile != null)
                intent.putExtra("imagePath", activity.imageFile.getPath());
            else
                intent.putExtra("imagePath", "");
            // -1 is Activity.RESULT_OK, so the caller reads imagePath from the returned intent.
            activity.setResult(-1, intent);
            activity.finish();
        }catch (Exception e){
            // On failure the activity stays open and no result is set.
            Toast.makeText(activity, "Picture Failed" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
