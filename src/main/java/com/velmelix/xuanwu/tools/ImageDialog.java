/*
 * Dialog showing two remote images, loaded with Ion, and a close button handled by
 * ImageDialogCloseListener. The layout is scaled to the screen through ScreenUtils before the
 * images are bound.
 */
package com.velmelix.xuanwu.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.R;

public class ImageDialog extends Dialog {
    Context context;
    Callback callback;
    private String imageUrl;
    private String uploadUrl;
    private ImageView titleImage,uploadImage;
    boolean cancelable;

    public ImageDialog(Context context, int windowStyle, Callback listener, String imageUrl, String uploadUrl, boolean cancelable) {

        super(context, windowStyle);
        this.context = context;
        this.callback = listener;
        this.imageUrl = imageUrl;
        this.uploadUrl = uploadUrl;
        this.cancelable = cancelable;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView, which is the only point where window features can
        // still be changed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        this.setContentView(R.layout.dialogimage_layout);

        ScreenUtils.scaleViewTree((LinearLayout) findViewById(R.id.main),
                true);

        titleImage = (ImageView) this.findViewById(R.id.dialog_title_imageNormal);


        // Ion loads imageUrl asynchronously into titleImage, showing the username drawable while
        // loading and on failure.
        Ion.with(titleImage).placeholder(R.drawable.username).error(R.drawable.username).load(imageUrl);

        uploadImage = (ImageView) this.findViewById(R.id.dialog_title_imageUpload);

        // noCache makes Ion fetch uploadUrl again each time rather than reuse a cached copy, so a
        // changed image at the same URL is shown.
        Ion.with(context).load(uploadUrl).noCache().withBitmap()
                .placeholder(R.drawable.username).error(R.drawable.username).intoImageView(uploadImage);


        Button button = (Button) this.findViewById(R.id.tablet_ok);
        button.setOnClickListener(new ImageDialogCloseListener(this));

    }
}
