package app.tasks;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A cached pool of daemon threads. The mode is not used.
 */
public final class BackgroundExecutor extends ThreadPoolExecutor {

    public BackgroundExecutor(int mode) {
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "BackgroundExecutor");
            thread.setDaemon(true);
            return thread;
        });
    }
} // class BackgroundExecutor
