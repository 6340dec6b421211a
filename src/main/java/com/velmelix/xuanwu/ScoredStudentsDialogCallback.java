/*
 * Takes the bitmap drawn in the signature dialog, has the activity resize and save it, and stores
 * the returned file path in signImagePath.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ScoredStudentsDialogCallback implements Callback {
	final ScoredStudentsClickListener owner;
	ScoredStudentsDialogCallback(ScoredStudentsClickListener scoredStudentsClickListener) {
		owner = scoredStudentsClickListener;
	}
	@Override
	public void onResult(Object obj) {
		owner.activity.signBitmap=owner.activity.resizeBitmap((Bitmap)obj);
		owner.activity.signImagePath=owner.activity.saveSignImage();
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The saved file is decoded again at a reduced sample size, with a 5 KB scratch buffer for
		// the decoder.
		opt.inSampleSize=15;						//读取时对图片的缩小比例，值越大图片越小    注意：这时候得出的是像素宽和像素高
		opt.inTempStorage=new byte[5* 1024];		//创建缓存
		Bitmap bm = BitmapFactory.decodeFile(owner.activity.signImagePath,opt);
	}
}
