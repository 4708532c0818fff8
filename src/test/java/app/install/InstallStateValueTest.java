/*
 * Checks InstallStateValue's value semantics. It equals any InstallState that reports the same
 * five values, its hash follows those values and toString lists them in field order. Plain JUnit,
 * with no Android runtime.
 */
package app.install;

import static org.junit.Assert.*;

import com.google.android.play.core.install.InstallState;

import org.junit.Test;

public class InstallStateValueTest {
    /**
     * Bytes downloaded, total size and error code are fixed, so only status and package name vary
     * between comparisons.
     */
    private static InstallState other(int status, String pkg) {
        return new InstallState() {
            public int installStatus() { return status; }
            public long bytesDownloaded() { return 5L; }
            // 1L << 32 is 4294967296, just past the int range, and toString shows it in full.
            public long totalBytesToDownload() { return 1L << 32; }
            public int installErrorCode() { return 0; }
            public String packageName() { return pkg; }
        };
    }

    @Test
    public void equalsAnyInstallStateWithTheSameValues() {
        InstallStateValue value = new InstallStateValue(2, 5L, 1L << 32, 0, "p");
        assertTrue(value.equals(other(2, "p")));
        assertFalse(value.equals(other(3, "p")));
        assertFalse(value.equals(other(2, "q")));
        assertEquals(value.hashCode(), new InstallStateValue(2, 5L, 1L << 32, 0, "p").hashCode());
        // The two values differ only in total bytes, and for these numbers the hashes differ.
        assertNotEquals(value.hashCode(), new InstallStateValue(2, 5L, 2L, 0, "p").hashCode());
        assertEquals("InstallState{installStatus=2, bytesDownloaded=5, totalBytesToDownload=4294967296,"
                + " installErrorCode=0, packageName=p}", value.toString());
    }
}
