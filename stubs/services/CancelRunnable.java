// Stands in for the gms Tasks library's runnable that tells an OnCanceledListener its task was canceled (code 3).
package services;

import app.tasks.CancelDispatcher;

public final class CancelRunnable implements Runnable {
    public final Object owner;
    public final int code;

    public CancelRunnable(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (code != 3) {
            throw new IllegalStateException("No dispatch for code " + code);
        }
        CancelDispatcher d = (CancelDispatcher) owner;
        synchronized (d.mLock) {
            if (d.mListener != null) {
                d.mListener.onCanceled();
            }
        }
    }
}
