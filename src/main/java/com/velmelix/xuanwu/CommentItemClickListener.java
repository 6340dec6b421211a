/*
 * Appends the tapped preset remark, URL-decoded as UTF-8, to the comment box and moves the cursor
 * to the end. A full-width comma is inserted first only when the text is non-empty and its last
 * character fails isChinFullQuan.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CommentItemClickListener implements
    AdapterView.OnItemClickListener {
  final CommentActivity activity;

  CommentItemClickListener( CommentActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
    // Only the last character is tested. For example, text ending in a letter gets a comma before
    // the new remark, while text whose last character makes isChinFullQuan return true is joined
    // directly.
    if ( !activity.editText.getText().toString().equals( "" ) && ( activity.editText.getText().toString().length() == 0 || !activity.isChinFullQuan(
        activity.editText.getText().toString().substring( activity.editText.getText().toString().length() - 1,
            activity.editText.getText().toString().length() ) ) ) ) {
      try {
        activity.editText.setText( activity.editText.getText() + "，" + URLDecoder.decode( activity.remarkList.get( arg2 ).Content.toString(), "UTF-8" ) );
        activity.editText.setSelection( activity.editText.getText().length() );// 将光标移至文字末尾
      } catch ( UnsupportedEncodingException e ) {
        e.printStackTrace();
      }
    } else {
      if ( activity.editText.getText().equals( "" ) ) {
        try {
          activity.editText.setText( URLDecoder.decode( activity.remarkList.get( arg2 ).Content.toString(), "UTF-8" ) );
          activity.editText.setSelection( activity.editText.getText().length() );
        } catch ( UnsupportedEncodingException e ) {
          e.printStackTrace();
        }
      } else {
        try {
          // No separator is added on this path, so the remark follows the existing text as it is.
          activity.editText.setText( activity.editText.getText() + URLDecoder.decode( activity.remarkList.get( arg2 ).Content.toString(), "UTF-8" ) );
          activity.editText.setSelection( activity.editText.getText().length() );
        } catch ( UnsupportedEncodingException e ) {
          e.printStackTrace();
        }

      }
    }
  }
}
