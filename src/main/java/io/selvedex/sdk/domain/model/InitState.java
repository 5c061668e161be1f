package io.selvedex.sdk.domain.model;

/**
 * States NetworkUtils reads from the stored stop and sync flags and the restart's request time.
 */
public final class InitState {
    /**
     * Plain int codes compared by value. Renumbering one changes which state a caller reads.
     */
    public static final int RUNNING = 0;
    public static final int RESTART_NOT_SYNCED = 1;
    public static final int DELETE_NOT_SYNCED = 2;
    public static final int DELETE_SYNCED = 3;
    public static final int DELETE_REQUESTED = 4;

    private InitState() {
    }
}
