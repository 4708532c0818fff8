/*
 * Exercises the Play Core wiring under Robolectric in three ways. The indexed providers are asked
 * for each index to show which object each builds. Asset-pack tasks are submitted through
 * AssetPackClient's connection to an AssetPackServiceStandIn registered by PlayStoreDevice.
 * StorageSizeCalculator.computeSize is run over a small file tree. Providers take other providers
 * as inputs, so the graph test feeds the output of one into the next, for example the PackStore
 * provider into the PackDirectory provider.
 */
package appupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.AssetPackServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import assetpack.*;
import internal.AssetPackService;
import internal.Provider;
import shared.UpdateComponent;
import support.ContextHelper;
import com.google.android.play.core.tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class PlayCoreCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The asset-pack side's context provider. */
    private final class PackContext implements Provider, PackContextProvider {
        /**
         * Both interfaces are answered with the application, so one instance can feed providers
         * that need either.
         */
        public Object get() { return app; }
        public Context getContext() { return app; }
    }

    @Test
    public void providerGraphBuildsEachObjectByIndex() {
        Provider managers = new UpdateComponent(new ContextHolder(app)).managerProvider;
        AppUpdateManagerImpl manager = (AppUpdateManagerImpl) managers.get();
        assertSame(app, manager.context);
        assertEquals(app.getPackageName(), manager.client.packageName);
        // Each get() builds a fresh AppUpdateManagerImpl rather than reusing one.
        assertNotSame(manager, managers.get());
        ContextProvider context = new ContextProvider(new ContextHolder(app));
        // CoreServiceProvider picks its product by index. Indexes 0 and 1 are given the plain
        // context provider, while 2 to 4 are given the pack context.
        assertTrue(new CoreServiceProvider(context, 0).get() instanceof UpdateStore);
        assertTrue(new CoreServiceProvider(context, 1).get() instanceof StorageSizeCalculator);
        PackContext packs = new PackContext();
        assertTrue(new CoreServiceProvider(packs, 2).get() instanceof LazyPackService);
        assertTrue(new CoreServiceProvider(packs, 3).get() instanceof PackSettings);
        Provider store = new CoreServiceProvider(packs, 4);
        assertTrue(store.get() instanceof PackStore);
        Provider directory = new AssetPackProvider(packs, store, 1);
        assertTrue(directory.get() instanceof PackDirectory);
        assertTrue(new AssetPackProvider(directory, store, 2).get() instanceof PackExtractor);
        PackExtractionHost host = new PackExtractionHost();
        // Index 3 hands back the object from the first provider unchanged, here the very same host
        // instance.
        assertSame(host, new AssetPackProvider(() -> host, packs, 3).get());
        assertTrue(new UpdateManagerProvider(directory, 1).get() instanceof PackCleaner);
        assertTrue(new UpdateManagerProvider(directory, 2).get() instanceof PackVerifier);
        // Index 3 of UpdateManagerProvider yields null.
        assertNull(new UpdateManagerProvider(packs, 3).get());
        assertTrue(new UpdateManagerProvider(packs, 4).get() instanceof ContextHelper);
        assertTrue(new UpdateServiceProvider(directory, store, common.Options::new, 2).get() instanceof DownloadTracker);
        PackBackend system = new PackBackend();
        // As with AssetPackProvider, index 3 returns what the second provider supplies rather than
        // a new object.
        assertSame(system, new UpdateServiceProvider(packs, () -> system, PackBackend::new, 3).get());
    }

    @Test
    public void assetPackTasksAreAnsweredByTheStore() {
        AssetPackServiceStandIn store = new AssetPackServiceStandIn("a", "b");
        PlayStoreDevice.install(app, AssetPackClient.BIND_ACTION, store);
        AssetPackClient client = (AssetPackClient) new UpdateServiceProvider(new PackContext(), PackLoader::new,
                () -> new DownloadTracker(null, null, null), 1).get();
        TaskCompletionSource cancel = new TaskCompletionSource();
        // The first task cancels packs "a" and "c". Only "a", one of the packs the store was built
        // with, comes back as a bundle.
        client.connection.submit(new UpdateTask(client, cancel, Arrays.asList("a", "c"), cancel, 1), cancel);
        shadowOf(Looper.getMainLooper()).idle();
        List<Bundle> cancelled = (List<Bundle>) cancel.task.getResult();
        assertEquals(1, cancelled.size());
        assertEquals("a", cancelled.get(0).getString("module_name"));
        TaskCompletionSource sync = new TaskCompletionSource();
        // The second task syncs with a one-entry map and is answered with the store's other pack
        // name, "b".
        client.connection.submit(new UpdateTask(client, sync, Collections.singletonMap("k", 1L), sync, 2), sync);
        assertEquals(Arrays.asList("b"), ((Bundle) sync.task.getResult()).getStringArrayList("pack_names"));
        // A store that throws while cancelling fails the task instead of leaving it pending.
        client.connection.service = new AssetPackService() {
            public void cancelDownloads(String packageName, List packs, Bundle options, CancelDownloadsCallback callback)
                    throws RemoteException {
                throw new RemoteException("gone");
            }
            public void syncPacks(String packageName, Bundle config, SyncPacksCallback callback) {}
        };
        TaskCompletionSource failed = new TaskCompletionSource();
        // execute() is called directly against the swapped-in service, so the RemoteException
        // comes straight from cancelDownloads.
        new UpdateTask(client, failed, Arrays.asList("b"), failed, 1).execute();
        RuntimeException error = assertThrows(RuntimeException.class, failed.task::getResult);
        // The failure arrives wrapped twice: a RuntimeException whose cause is a RuntimeException
        // around the RemoteException.
        assertTrue(error.getCause() instanceof RuntimeException && error.getCause().getCause() instanceof RemoteException);
    }

    @Test
    public void computeSizeSumsATree() throws Exception {
        File root = new File(app.getCacheDir(), "tree");
        new File(root, "sub").mkdirs();
        Files.write(new File(root, "a").toPath(), new byte[10]);
        Files.write(new File(root, "b").toPath(), new byte[20]);
        Files.write(new File(root, "sub/c").toPath(), new byte[5]);
        // Sizes add up across the nested directory: 10 + 20 + 5 = 35 bytes.
        assertEquals(35, StorageSizeCalculator.computeSize(root));
        // A plain file reports its own length, 20.
        assertEquals(20, StorageSizeCalculator.computeSize(new File(root, "b")));
    }
}
