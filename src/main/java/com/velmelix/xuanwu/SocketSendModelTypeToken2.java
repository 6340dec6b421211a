/*
 * Gives Gson the SocketSendModel type, captured from the generic superclass rather than the stored
 * activity.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SocketSendModelTypeToken2 extends TypeToken<SocketSendModel> {

    ScoreForGroupActivity self;
	
	SocketSendModelTypeToken2(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
}
