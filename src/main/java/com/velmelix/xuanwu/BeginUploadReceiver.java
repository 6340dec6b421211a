/*
 * Serves either UploadService or UploadService2. Each constructor sets exactly one of the two
 * fields and leaves the other null, and onReceive chooses its branch by which one is set. In both
 * branches the path is stored on the service before the service method is called.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;

/**
 * "beginUpload": gives this judge's stored scores that still have no image the signature path
 * ("signPath"), so the service's periodic pass uploads them.
 */
class BeginUploadReceiver extends MyBroadcastReceiver {
    final UploadService service;
    final UploadService2 service2;

    BeginUploadReceiver(UploadService service) {
        this.service = service;
        this.service2 = null;
    }

    BeginUploadReceiver(UploadService2 service2) {
        this.service = null;
        this.service2 = service2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver runs first, before any field is touched.
        super.onReceive(context, intent);
        if (service != null) {
            service.scanImagePath = intent.getStringExtra("signPath");
            service.uploadAllScores();
        } else {
            service2.imagePath = intent.getStringExtra("signPath");
            service2.markPendingImages();
        }
    }
}
