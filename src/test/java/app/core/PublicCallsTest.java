/*
 * Unit tests of assorted public calls. They cover SymbolScope as a decryptor and as a nested
 * variable scope that evaluates script values and blocks, RemoteConfigFetcher's task caching and
 * file write-back, and BaseComponent's default get and setOf over its providers. They also cover
 * the MainThreadGuard singleton and how ComponentNameRegistrar wraps named components. Each test
 * builds its own objects; only the fetcher test touches the files directory.
 */
package app.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import com.google.firebase.components.Component;
import com.google.firebase.inject.Provider;
import com.google.firebase.tracing.NamedComponentFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.configfetch.ConfigContainer;
import app.configfetch.FetchConfigContext;
import app.configfetch.RemoteConfigFetcher;
import app.core2.SymbolScope;
import app.registry.ComponentNameRegistrar;
import app.tasks.Task;
import app.tasks.TaskExecutors;
import measurement.ControlFlowValue;
import measurement.ScriptArray;
import measurement.ScriptValue;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void symbolScopeDecryptsWrongInputToNothing() {
        SymbolScope aes = new SymbolScope("key");
        // Input that does not decrypt under the key gives an empty result, both for a short array
        // and for a 16-byte block.
        assertEquals(0, aes.decryptBytes(new byte[] {1, 2, 3}).length);
        assertEquals("", aes.decryptString(new byte[16]));
    }

    @Test
    public void symbolScopeRules() {
        // Anonymous values serve only as identities, compared with assertSame.
        ScriptValue one = new ScriptValue() { }, two = new ScriptValue() { }, pi = new ScriptValue() { };
        List<ScriptValue> seen = new ArrayList<>();
        // The evaluator records each value it receives and returns it unchanged, so seen shows
        // what was evaluated and in which order.
        SymbolScope root = new SymbolScope(null, (scope, v) -> { seen.add(v); return v; });
        root.define("x", one);
        ((Map) root.constants).put("pi", pi);
        // With pi already placed in constants, define("pi", two) still leaves root.isDefined("pi")
        // false.
        root.define("pi", two);
        SymbolScope child = root.child();
        // A child finds names through its parent chain.
        assertSame(one, child.lookup("x"));
        assertTrue(child.isDefined("x"));
        assertFalse(root.isDefined("pi"));
        // Assigning through the child updates the root binding and adds no child local.
        child.assign("x", two);
        assertSame(two, root.lookup("x"));
        assertFalse(((Map) child.locals).containsKey("x"));
        // Defining in the child shadows the root's x without changing it.
        child.define("x", one);
        assertSame(one, child.lookup("x"));
        assertSame(two, root.lookup("x"));
        // An unknown name throws IllegalArgumentException rather than returning null.
        try { root.lookup("nope"); fail(); } catch (IllegalArgumentException e) { }

        assertSame(one, child.evaluateExpression(one));
        ControlFlowValue stop = new ControlFlowValue() { };
        List<ScriptValue> block = Arrays.asList(one, stop, two);
        seen.clear();
        // A block evaluates its items in order and stops at the first ControlFlowValue, returning
        // it, so two is never evaluated. An empty block gives UNDEFINED.
        assertSame(stop, child.evaluateBlock(array(block)));
        assertEquals(Arrays.asList(one, stop), seen);
        assertSame(ScriptValue.UNDEFINED, child.evaluateBlock(array(Collections.<ScriptValue>emptyList())));
    }

    private static ScriptArray array(List<ScriptValue> items) {
        // Minimal ScriptArray over a list, with indices running from 0 to size - 1.
        return new ScriptArray() {
            public Iterator<Integer> indices() {
                List<Integer> i = new ArrayList<>();
                for (int n = 0; n < items.size(); n++) i.add(n);
                return i.iterator();
            }
            public ScriptValue get(int index) { return items.get(index); }
        };
    }

    @Test
    public void fetcherCachesItsTaskAndRetriesAfterAFailure() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File file = new File(ctx.getFilesDir(), "cfg.json");
        // Invalid JSON makes the first task fail, which awaitResult reports as ExecutionException.
        Files.write(file.toPath(), "not json".getBytes());
        RemoteConfigFetcher f = new RemoteConfigFetcher(TaskExecutors.BACKGROUND_EXECUTOR, new FetchConfigContext(ctx, "cfg.json"));
        Task<ConfigContainer> broken = f.getConfigTask();
        try { RemoteConfigFetcher.awaitResult(broken); fail(); } catch (ExecutionException e) { }
        ConfigContainer c = new ConfigContainer(new JSONObject("{\"k\":\"v\"}"), ConfigContainer.DEFAULT_FETCH_TIME, new JSONArray(), new JSONObject());
        // After put, getConfigTask returns the same cached task on each call. A new fetcher over
        // the same file reads "v", so put also wrote the file.
        RemoteConfigFetcher.awaitResult(f.put(c));
        Task<ConfigContainer> cached = f.getConfigTask();
        assertSame(cached, f.getConfigTask());
        assertEquals("v", ((ConfigContainer) RemoteConfigFetcher.awaitResult(cached)).configsJson.getString("k"));
        RemoteConfigFetcher fresh = new RemoteConfigFetcher(TaskExecutors.BACKGROUND_EXECUTOR, new FetchConfigContext(ctx, "cfg.json"));
        assertEquals("v", ((ConfigContainer) RemoteConfigFetcher.awaitResult(fresh.getConfigTask())).configsJson.getString("k"));
    }

    @Test
    public void baseComponentAndMainThreadGuard() throws Exception {
        // get goes through getProvider and returns null when no provider exists; setOf goes
        // through setOfProvider.
        BaseComponent component = new BaseComponent() {
            public boolean hasWindow() { return false; }
            public View findViewById(int id) { return null; }
            public Provider getProvider(Class type) { return type == String.class ? () -> "s" : null; }
            public Provider setOfProvider(Class type) { return () -> Collections.singleton(type); }
        };
        assertEquals("s", component.get(String.class));
        assertNull(component.get(Integer.class));
        assertEquals(Collections.singleton(Long.class), component.setOf(Long.class));

        MainThreadGuard guard = MainThreadGuard.getInstance();
        assertSame(guard, MainThreadGuard.getInstance());
        // Only the Robolectric test thread counts as the main thread.
        assertTrue(guard.isOnMainThread());
        // The flag starts true, so a false proves the other thread ran; join waits for it before
        // the check.
        boolean[] other = {true};
        Thread t = new Thread(() -> other[0] = guard.isOnMainThread());
        t.start();
        t.join();
        assertFalse(other[0]);
    }

    @Test
    public void registrarWrapsOnlyNamedComponents() {
        Set<Object> ifaces = Collections.singleton(String.class);
        Component<?> named = new Component<>("fire-x", ifaces, Collections.emptySet(), 1, 0, "factory", Collections.emptySet());
        Component<?> plain = new Component<>(null, ifaces, Collections.emptySet(), 0, 0, "factory", Collections.emptySet());
        // The named component comes back as a new Component with the same name, interface set and
        // instantiation, and its factory is a NamedComponentFactory holding the name and the
        // original. The unnamed one is returned as the same object, in its original place.
        List<Component<?>> out = new ComponentNameRegistrar().processRegistrar(() -> Arrays.asList(named, plain));
        Component<?> wrapped = out.get(0);
        assertEquals("fire-x", wrapped.name);
        assertSame(ifaces, wrapped.providedInterfaces);
        assertEquals(1, wrapped.instantiation);
        assertEquals("fire-x", ((NamedComponentFactory) wrapped.factory).name);
        assertSame(named, ((NamedComponentFactory) wrapped.factory).component);
        assertSame(plain, out.get(1));
    }
}
