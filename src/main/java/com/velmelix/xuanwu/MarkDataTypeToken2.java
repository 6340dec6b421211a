/*
 * Gives Gson the MarkSheet.MarkData type, captured from the generic superclass rather than the
 * stored activity.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeToken2 extends TypeToken<MarkSheet.MarkData> {

    ScoreForGroupActivity self;

	MarkDataTypeToken2(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
}
