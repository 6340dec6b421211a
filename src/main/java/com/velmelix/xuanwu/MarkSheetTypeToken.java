/*
 * TypeToken subclass through which Gson reads a reply as MarkSheet; it holds its creating
 * callback.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeToken extends TypeToken<MarkSheet> {
  final MarkSheetCallback callback;

  MarkSheetTypeToken( MarkSheetCallback callback ) {
    this.callback = callback;
  }
}
