/*
 * Executor that runs each runnable at once on the calling thread, whatever its mode. Both branches
 * call run() directly, so the caller waits until it returns.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute(Runnable r) {
        switch (mode) {
            case 0: {
                r.run();
                break;
            }
            default: {
                r.run();
                break;
            }
        }
    }

} // class DirectExecutor
