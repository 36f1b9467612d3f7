package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK's entry point (the SDK is not served). There is no
 * server here: the builder keeps the handler that opened notifications would go to.
 */
public class bb {

    /** Handler for an opened notification. */
    public interface l {
        void a(am notification);
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        l openedHandler;

        public Builder a(l handler) {
            openedHandler = handler;
            return this;
        }

        /** Starts the SDK; with no server there is nothing to connect to. */
        public void a() {
        }
    }
}
