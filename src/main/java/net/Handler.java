/*
 * Declares a handler mapping a chain and response to an optional Result; NONE always returns null.
 */
package net;

import javax.annotation.Nullable;

public interface Handler {

    @Nullable
    Result handle(Chain chain, Response response);

    Handler NONE = new Handler() {
        @Override
        public Result handle(Chain chain, Response response) {
            return null;
        }
    };

}
