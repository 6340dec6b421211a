/*
 * Gson type token for MarkSheet; MarkSheetCallback2 passes its type to fromJson.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

@SuppressWarnings("rawtypes")
class MarkSheetTypeToken4 extends TypeToken<MarkSheet> {
	final MarkSheetCallback2 callback;
	MarkSheetTypeToken4(MarkSheetCallback2 callback){
		this.callback =callback;
	}

}
