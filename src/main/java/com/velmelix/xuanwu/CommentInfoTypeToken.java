/*
 * Hands the generic type CommentInfoModle to Gson through getType(); the parent reference is only
 * held.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.CommentInfoModle;

class CommentInfoTypeToken extends TypeToken<CommentInfoModle> {

    final CommentInfoCallback parent;
    CommentInfoTypeToken(CommentInfoCallback parent) {
        this.parent = parent;
    }

}
