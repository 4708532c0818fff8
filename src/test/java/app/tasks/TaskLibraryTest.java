/*
 * Plain JUnit tests for a small task library: completion sources, listeners dispatched through an
 * executor, chained continuations, whenAllComplete and the AllTasksListener counter. The exec
 * executor writes "exec" to the shared log before it runs each runnable, so the log shows both
 * which callbacks ran and that each one went through the executor.
 */
package app.tasks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskLibraryTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Runs inline, so listener effects are in the log as soon as the completion call returns.
     */
    private final Executor exec = r -> { log.add("exec"); r.run(); };

    private <T> TaskCompletionSource<T> listened() {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        // Attaches one listener per outcome, so the log shows which outcome arrived.
        s.addOnSuccessListener(exec, r -> log.add("ok " + r))
                .addOnFailureListener(exec, e -> log.add("fail " + e.getMessage()))
                .addOnCanceledListener(exec, () -> log.add("cancel"));
        return s;
    }

    @Test
    public void eachOutcomeReachesOnlyItsListenerOnItsExecutor() {
        TaskCompletionSource<String> ok = listened();
        // Nothing runs before completion.
        assertTrue(log.isEmpty());
        ok.setResult("a");
        TaskCompletionSource<String> bad = listened();
        bad.setException(new Exception("boom"));
        TaskCompletionSource<String> gone = listened();
        gone.setCanceled();
        // Each outcome goes through the executor once and reaches only its own listener.
        assertEquals(Arrays.asList("exec", "ok a", "exec", "fail boom", "exec", "cancel"), log);
        assertEquals("a", ok.getResult());
        assertTrue(bad.isComplete() && !bad.isSuccessful());
        // A failed task's getResult throws TaskStateException wrapping the original exception; a
        // canceled one throws CancellationException, and an incomplete one throws
        // IllegalStateException.
        try { bad.getResult(); fail(); } catch (TaskStateException e) { assertEquals("boom", e.getCause().getMessage()); }
        try { gone.getResult(); fail(); } catch (CancellationException e) { }
        try { new TaskCompletionSource<>().getResult(); fail(); } catch (IllegalStateException e) { }
    }

    @Test
    public void continuationsChainAndPassFailuresOn() {
        TaskCompletionSource<Integer> src = new TaskCompletionSource<>();
        // thenOn runs its function on exec, and continueWith runs it on the direct executor; the
        // chain stays incomplete until src gets 1, then yields "n1!".
        Task<String> chained = src.thenOn(exec, i -> TaskUtils.completed("n" + i))
                .continueWith(TaskExecutors.DIRECT_EXECUTOR, t -> TaskUtils.completed(t.getResult() + "!"));
        assertFalse(chained.isComplete());
        src.setResult(1);
        assertEquals("n1!", chained.getResult());

        Exception boom = new Exception("boom");
        // then skips its function on a failed task and passes the same exception instance on.
        Task<Object> skipped = TaskUtils.<Integer>failed(boom).then(i -> { log.add("ran"); return null; });
        assertSame(boom, skipped.getException());
        assertFalse(log.contains("ran"));

        TaskCompletionSource<Integer> canceled = new TaskCompletionSource<>();
        canceled.setCanceled();
        // then on a canceled task stays canceled, while continueWith runs anyway and can see the
        // cancellation.
        assertTrue(canceled.then(i -> TaskUtils.completed(i)).isCanceled());
        Task<String> anyway = canceled.continueWith(exec, t -> TaskUtils.completed("c" + t.isCanceled()));
        assertEquals("ctrue", anyway.getResult());

        // A function that returns null fails the task with NullPointerException, and an exception
        // thrown in a continuation becomes the task's failure.
        assertTrue(TaskUtils.completed(1).then(i -> null).getException() instanceof NullPointerException);
        Task<Object> thrown = TaskUtils.completed(1).continueWith(exec, t -> { throw new IllegalArgumentException("x"); });
        assertTrue(thrown.getException() instanceof IllegalArgumentException);
    }

    @Test
    public void whenAllCompleteWaitsForEveryTask() {
        TaskCompletionSource<String> a = new TaskCompletionSource<>();
        TaskCompletionSource<String> b = new TaskCompletionSource<>();
        Task<List<Task<?>>> all = TaskUtils.whenAllComplete(a, b);
        a.setException(new Exception("a"));
        // A failure alone does not complete the combined task; it waits for every input, whatever
        // the outcome.
        assertFalse(all.isComplete());
        b.setCanceled();
        // The result lists the input tasks in the order given, and with no inputs the task is
        // complete at once with an empty list.
        assertEquals(Arrays.asList(a, b), all.getResult());
        assertTrue(TaskUtils.whenAllComplete().getResult().isEmpty());
    }

    @Test
    public void allTasksListenerPrefersFailureThenCancel() {
        Exception cause = new Exception("c");
        TaskCompletionSource<Void> failed = new TaskCompletionSource<>();
        // Expects 3 callbacks; a success and a cancel leave the target pending until the third
        // arrives.
        AllTasksListener l = new AllTasksListener(3, failed);
        l.onSuccess(null);
        l.onCanceled();
        assertFalse(failed.isComplete());
        l.onFailure(cause);
        assertTrue(failed.getException() instanceof ExecutionException);
        // Any failure wins over a cancel, reported as an ExecutionException counting failures out
        // of the total and keeping the failure as its cause.
        assertEquals("1 out of 3 underlying tasks failed", failed.getException().getMessage());
        assertSame(cause, failed.getException().getCause());

        TaskCompletionSource<Void> canceled = new TaskCompletionSource<>();
        AllTasksListener c = new AllTasksListener(2, canceled);
        c.onCanceled();
        c.onSuccess(null);
        // With a cancel and no failure, the target ends canceled.
        assertTrue(canceled.isCanceled());

        TaskCompletionSource<Void> ok = new TaskCompletionSource<>();
        AllTasksListener s = new AllTasksListener(1, ok);
        s.onSuccess(null);
        // A callback beyond the expected count neither throws nor changes the successful target.
        s.onSuccess(null);
        assertTrue(ok.isSuccessful());
    }

    @Test
    public void listenersRunOnceAndASecondCompletionIsRefused() {
        TaskCompletionSource<String> s = new TaskCompletionSource<>();
        Exception first = new Exception("first");
        s.setException(first);
        s.addOnFailureListener(exec, e -> log.add("late"));
        // A listener added after completion runs when the queue is flushed.
        s.mQueue.flush(s);
        assertEquals(Arrays.asList("exec", "late"), log);
        try {
            s.setResult("again");
            fail();
        } catch (TaskStateException e) {
            assertEquals("Task is already complete", e.getMessage());
            // A second completion is refused with the first exception as cause, and the task keeps
            // its first outcome.
            assertSame(first, e.getCause());
        }
        assertSame(first, s.getException());
        // The refused completion ran no listener again, so the log still holds two entries.
        assertEquals(2, log.size());
    }
}
