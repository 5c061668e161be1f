package io.selvedex.sdk.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state flags of the SDK, each group reached through its getInstance().
 */
public final class SelvedexCore {

    private SelvedexCore() {
    }

    /**
     * Start and stop state of the controller.
     */
    public static final class Flags {
        /**
         * Created when the class loads, so getInstance never returns null.
         */
        private static final Flags INSTANCE = new Flags();

        public final AtomicBoolean isDelete = new AtomicBoolean(false);
        public final AtomicBoolean isDidInitCompleted = new AtomicBoolean(false);
        public final AtomicBoolean isInitUser = new AtomicBoolean(false);
        public final AtomicBoolean isOnResumeCalled = new AtomicBoolean(false);
        public final AtomicBoolean isStopped = new AtomicBoolean(false);

        private Flags() {
        }

        public static Flags getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Runtime state: logging, in-app message display, session, and whether the SDK may talk to
     * the server.
     */
    public static final class InAppMessageState {
        private static final InAppMessageState INSTANCE = new InAppMessageState();

        /**
         * Every flag starts false in each process.
         */
        public final AtomicBoolean debugEnabled = new AtomicBoolean(false);
        public final AtomicBoolean inAppMessageShown = new AtomicBoolean(false);
        public final AtomicBoolean active = new AtomicBoolean(false);
        public final AtomicBoolean disabled = new AtomicBoolean(false);
        public final AtomicBoolean gdprForgetMe = new AtomicBoolean(false);
        public final AtomicBoolean paused = new AtomicBoolean(false);
        public final AtomicBoolean sessionEnded = new AtomicBoolean(false);
        /**
         * The stop by a delete of user data: the same flag as Flags.isStopped.
         */
        public final AtomicBoolean stopped = Flags.getInstance().isStopped;

        private InAppMessageState() {
        }

        public static InAppMessageState getInstance() {
            return INSTANCE;
        }
    }
}
