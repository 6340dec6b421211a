/*
 * Ignores both the error and the result of a server reply, so the request's outcome changes
 * nothing in the activity.
 */
package com.velmelix.xuanwu;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

class EmptyResponseCallback implements FutureCallback<JsonObject> {
	final ResponseActivity activity;
	EmptyResponseCallback(ResponseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCompleted(Exception e, JsonObject result) {
	}
}
