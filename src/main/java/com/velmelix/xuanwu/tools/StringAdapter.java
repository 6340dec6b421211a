/*
 * Specializes TextListAdapter for String items, passing only the context.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;

public class StringAdapter extends TextListAdapter<String> {

    public StringAdapter(Context context) {
        super(context);
    }

}
