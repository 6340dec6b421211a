package com.velmelix.xuanwu;

import com.a.a.b.g;
import com.google.gson.JsonObject;

/**
 * Callback whose result is deliberately discarded, for requests whose reply needs no handling.
 */
class EmptyResponseCallback implements g<JsonObject> {
	final ResponseActivity activity;
	EmptyResponseCallback(ResponseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(Exception e, JsonObject result) {
	}
}
