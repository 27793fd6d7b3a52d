/*
 * Exercises plugin-framework helpers under Robolectric: folder paths from ZeusDirs, the byte
 * counting and checked reads used to parse zip entries, and extraction of native libraries from an
 * archive. Each test builds its input in memory or in a temporary folder, calls the helper
 * directly and checks the result, reaching package-visible state such as CountingInputStream.count
 * where it needs to.
 */
package com.bytedance.pangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.pangle.abi.AbiDetector;
import com.bytedance.pangle.abi.ZeusDirs;
import com.bytedance.pangle.res.archive.CountingInputStream;
import com.bytedance.pangle.res.archive.DataSource;
import com.bytedance.pangle.res.archive.StreamHelper;
import com.bytedance.pangle.res.archive.ZipEntryReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkFilesTest {

    @Test
    public void versionedPathIsOnlyBuiltWhileLibPathsAreMade() {
        String versioned = ZeusDirs.getVersionedPath("demo", 3);

        assertEquals(new File(new File(ZeusDirs.baseLibDir, "demo"), "3").getPath(), versioned);
        // getVersionedPath only builds the string, so this check must run before joinBaseLibPath
        // below, which creates the same folder.
        assertFalse(new File(versioned).exists());
        // baseLibDir sits directly inside the application's files folder.
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir(), ZeusDirs.baseLibDir.getParentFile());
        // empty parts are skipped, and the folders are made
        assertEquals(versioned, ZeusDirs.joinBaseLibPath("demo", "", "3"));
        assertTrue(new File(versioned).isDirectory());
        assertTrue(new File(ZeusDirs.getDownloadPath()).isDirectory());
        assertEquals(new File(ZeusDirs.baseLibDir, "demo").getPath(), ZeusDirs.getBaseLibPath("demo"));
    }

    @Test
    public void countingStreamCountsReadsAndSkipsAndRefusesAnIntOverflow() throws IOException {
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[10]));
        // Count trace over the 10-byte stream: read() adds 1, read(4) adds 4, skip(3) adds 3,
        // read(8) finds only 2 bytes left and adds 2, and the last read() hits the end, returns -1
        // and must add nothing, giving 10.
        in.read();
        in.read(new byte[4]);
        in.skip(3);
        in.read(new byte[8]);
        in.read();

        assertEquals(10, in.getCountAsInt());
        // One past Integer.MAX_VALUE no longer fits an int, so getCountAsInt is expected to throw
        // ArithmeticException instead of returning a cut-down value.
        in.count = Integer.MAX_VALUE + 1L;
        try {
            in.getCountAsInt();
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void entryReaderChecksWhatItReads() throws IOException {
        // Layout the reads below expect: two little-endian ints in bytes 0-7, a two-byte method
        // 8,0, a zero byte, then a method 0,9 and the byte 1, which the last two reads refuse.
        ZipEntryReader reader = reader(new byte[]{1, 0, 0, 0, 2, 1, 0, 0, 8, 0, 0, 0, 9, 1});
        // Little-endian 2,1,0,0 gives 2 + 1*256 = 258 = 0x102.
        assertArrayEquals(new int[]{1, 0x102}, reader.readInts(2));
        reader.readDeflateMethod();
        reader.readZeroByte();
        assertFails(reader::readDeflateMethod);
        assertFails(reader::readZeroByte);

        // a source that skips one byte at a time is skipped until the count is reached
        ZipEntryReader slow = new ZipEntryReader(new DataSource(new ByteArrayInputStream(new byte[6]) {
            @Override
            public synchronized long skip(long n) {
                // Skips at most one byte per call, so skipBytes has to call skip again and again
                // to reach 4.
                return super.skip(Math.min(n, 1));
            }
        }));
        assertEquals(4, slow.skipBytes(4));
    }

    @Test
    public void readFullyRefusesAShortStream() {
        try {
            // Five bytes are asked of a three-byte stream, so readFully must fail with
            // EOFException instead of returning short.
            StreamHelper.readFully(new ByteArrayInputStream(new byte[3]), new byte[8], 0, 5);
            fail();
        } catch (IOException e) {
            assertTrue(e instanceof EOFException);
        }
    }

    @Test
    public void nativeLibrariesAreExtractedUnderTheirFileNames() throws IOException {
        File dir = Files.createTempDirectory("abi").toFile();
        File zip = new File(dir, "plugin.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/x86/libdemo.so"));
            out.write(new byte[]{7, 7});
            out.closeEntry();
        }
        File libs = new File(dir, "libs");
        libs.mkdirs();
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The entry lands as libs/libdemo.so: only its file name is kept, not the lib/x86/
            // prefix.
            AbiDetector.extractEntry(zipFile, zipFile.getEntry("lib/x86/libdemo.so"), libs);
        }

        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(new File(libs, "libdemo.so").toPath()));
        assertTrue(AbiDetector.isAbiCompatible(zip));
        // The extracted two-byte library is not an archive and is judged incompatible, unlike the
        // APK that holds it.
        assertFalse(AbiDetector.isAbiCompatible(new File(libs, "libdemo.so")));
    }

    private static ZipEntryReader reader(byte[] bytes) {
        return new ZipEntryReader(new DataSource(new ByteArrayInputStream(bytes)));
    }

    /**
     * Lets method references that throw IOException, such as reader::readDeflateMethod, be passed
     * to assertFails.
     */
    private interface Read {
        void run() throws IOException;
    }

    /**
     * Passes only if the call throws IOException; a normal return reaches fail(), whose
     * AssertionError is not caught here.
     */
    private static void assertFails(Read read) {
        try {
            read.run();
            fail();
        } catch (IOException expected) {
        }
    }
}
