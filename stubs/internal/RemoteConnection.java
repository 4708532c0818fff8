// Stands in for Play Core's service connection manager: binds to a Play Store service and runs queued remote tasks.
package internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.play.core.tasks.TaskCompletionSource;

public final class RemoteConnection implements ServiceConnection {
    public static final String PLAY_STORE = "com.android.vending";

    public Object service;
    private final Context context;
    private final Intent intent;
    private final List<RemoteTask> pending = new ArrayList<>();
    private final List<TaskCompletionSource> pendingSources = new ArrayList<>();
    private boolean binding;

    /** A connection to the Play Store service for the action, or null when the Play Store is not installed. */
    public static RemoteConnection toPlayStore(Context context, String action) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new RemoteConnection(context, new Intent(action).setPackage(PLAY_STORE));
    }

    private RemoteConnection(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void submit(RemoteTask task, TaskCompletionSource source) {
        synchronized (this) {
            if (service == null) {
                pending.add(task);
                pendingSources.add(source);
                if (!binding) {
                    binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                    if (!binding) failAll();
                }
                return;
            }
        }
        run(task, source);
    }

    private static void run(RemoteTask task, TaskCompletionSource source) {
        try {
            // The task runs at once on the calling thread, where Play Core posts remote tasks to
            // its own handler thread.
            task.execute();
        } catch (RuntimeException e) {
            source.setException(e);
        }
    }

    private void failAll() {
        List<TaskCompletionSource> sources;
        synchronized (this) {
            sources = new ArrayList<>(pendingSources);
            pending.clear();
            pendingSources.clear();
            binding = false;
        }
        for (TaskCompletionSource source : sources) source.setException(new RemoteException("Failed to bind to the service."));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            failAll();
            return;
        }
        List<RemoteTask> tasks;
        List<TaskCompletionSource> sources;
        synchronized (this) {
            // The raw binder is kept as the service, where Play Core first turns it into the
            // service interface.
            service = binder;
            tasks = new ArrayList<>(pending);
            sources = new ArrayList<>(pendingSources);
            pending.clear();
            pendingSources.clear();
        }
        for (int i = 0; i < tasks.size(); i++) run(tasks.get(i), sources.get(i));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            service = null;
            binding = false;
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        failAll();
    }
}
