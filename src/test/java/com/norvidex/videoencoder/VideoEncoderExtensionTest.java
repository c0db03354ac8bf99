/*
 * Runs the video encoder extension end to end against Robolectric's ShadowMediaCodec, writing to a
 * temporary out.mp4 and checking its bytes. The start helper always sends seven arguments (path,
 * width, height, 30, 100000, "video/avc", 1.0). start and addFrame return null on success or an
 * error string. finish, late codec failures and completion are reported as status events, which
 * the tests wait for through FREHost.awaitStatusEvent. Because the codec copies frames through,
 * the file's bytes show the colour conversion directly. The last test registers a codec with
 * larger buffers.
 */
package com.norvidex.videoencoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderExtensionTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so out.mp4 never
     * carries over from one test to another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * tearDown disposes this one extension after every context a test has made from it.
     */
    private final VideoEncoderExtension extension = new VideoEncoderExtension();
    private FREContext ctx;
    private File out;

    @Before
    public void setUp() throws Exception {
        ctx = extension.createContext("");
        out = new File(tmp.getRoot(), "out.mp4");
    }

    @After
    public void tearDown() {
        extension.dispose();
    }

    private FREObject call(String name, FREObject... args) {
        return ctx.getFunctions().get(name).call(ctx, args);
    }

    private String str(FREObject o) throws Exception {
        return o == null ? null : o.getAsString();
    }

    private FREObject start(int width, int height) throws Exception {
        return call("start", FREObject.newObject(out.getPath()), FREObject.newObject(width),
                FREObject.newObject(height), FREObject.newObject(30), FREObject.newObject(100000),
                FREObject.newObject("video/avc"), FREObject.newObject(1.0));
    }

    /**
     * Fills every pixel with one ARGB value: 0xFFFFFFFF is opaque white, 0xFF000000 is opaque
     * black.
     */
    private static FREObject solid(int width, int height, int argb) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, argb);
        return FREHost.newBitmapData(width, height, pixels);
    }

    @Test
    public void encodesFramesIntoTheFile() throws Exception {
        assertTrue(call("isSupported").getAsBool());
        assertNull(start(16, 16));
        assertNull(call("addFrame", solid(16, 16, 0xFFFFFFFF)));
        assertNull(call("addFrame", solid(16, 16, 0xFF000000)));
        assertNull(call("addFrame", solid(16, 16, 0xFFFFFFFF)));
        call("finish");
        assertEquals(out.getPath(), FREHost.awaitStatusEvent(ctx, "complete", 5000));
        // Once the complete event has arrived, no frames are left queued.
        assertEquals(0, call("pendingFrames").getAsInt());

        // Robolectric's codec passes the I420 frames through: 384 bytes each.
        byte[] bytes = Files.readAllBytes(out.toPath());
        // A 16x16 I420 frame is 256 luma bytes plus two 8x8 chroma planes of 64 bytes each, 384
        // bytes in all, so three frames make 1152 bytes.
        assertEquals(3 * 384, bytes.length);
        // The first frame is white, which gives luma 235, the top of the limited video range. The
        // frame at offset 384 is black, which gives luma 16.
        assertEquals(235, bytes[0] & 0xFF);
        assertEquals(16, bytes[384] & 0xFF);
        // Offset 384 + 256 is the first chroma byte of the black frame and 384 + 383 is its last;
        // colourless input gives the neutral value 128 in both chroma planes.
        assertEquals(128, bytes[384 + 256] & 0xFF);
        assertEquals(128, bytes[384 + 383] & 0xFF);
    }

    @Test
    public void rejections() throws Exception {
        // With no session, addFrame returns the error text, and finish reports the same text as an
        // error event instead of a return value.
        assertEquals("No encoding session", str(call("addFrame", solid(16, 16, 0))));
        call("finish");
        assertEquals("No encoding session", FREHost.awaitStatusEvent(ctx, "error", 1000));

        // A zero width is refused with a message that names the width, and no session is left
        // behind, as the next addFrame shows.
        assertTrue(str(call("start", FREObject.newObject(out.getPath()), FREObject.newObject(0),
                FREObject.newObject(16), FREObject.newObject(30), FREObject.newObject(100000),
                FREObject.newObject("video/avc"), FREObject.newObject(1.0))).contains("width"));
        assertEquals("No encoding session", str(call("addFrame", solid(16, 16, 0))));

        assertNull(start(16, 16));
        // With a session open, a start with six arguments is refused. addFrame then rejects a
        // frame whose size differs from the session's 16x16, and an argument that is not a bitmap.
        assertEquals("start: wrong argument count", str(call("start", new FREObject[6])));
        assertEquals("addFrame: frame is 8x8, the session is 16x16", str(call("addFrame", solid(8, 8, 0))));
        assertEquals("addFrame: missing bitmapData", str(call("addFrame", FREObject.newObject("x"))));
        // The session survived the short start.
        assertNull(call("addFrame", solid(16, 16, 0xFF808080)));
    }

    @Test
    public void invertedRowsAndWideStridesGiveTheSameFrame() throws Exception {
        int[] plain = new int[16 * 16];
        for (int i = 0; i < plain.length; i++) {
            // The OR keeps alpha at 0xFF even when the product carries past 24 bits; i = 1 gives
            // 0xFF010305, so the pixels form a gradient rather than a solid colour.
            plain[i] = 0xFF000000 | (i * 0x010305);
        }
        // The last two frames pass extra layout arguments (16 with true, 20 with false) for the
        // same pixels, and every frame must encode to identical bytes.
        FREObject[] frames = {
                FREHost.newBitmapData(16, 16, plain),
                FREHost.newBitmapData(16, 16, plain, 16, true),
                FREHost.newBitmapData(16, 16, plain, 20, false) };
        byte[] first = null;
        for (FREObject frame : frames) {
            // Each frame gets a fresh context, so each run starts its own session and rewrites
            // out.mp4.
            ctx = extension.createContext("");
            assertNull(start(16, 16));
            assertNull(call("addFrame", frame));
            call("finish");
            assertEquals(out.getPath(), FREHost.awaitStatusEvent(ctx, "complete", 5000));
            byte[] bytes = Files.readAllBytes(out.toPath());
            if (first == null) {
                first = bytes;
                // The first and last luma bytes of the first file must differ, so a uniform frame
                // cannot pass the comparison.
                assertFalse(bytes[0] == bytes[255]);
            }
            assertArrayEquals(first, bytes);
        }
    }

    @Test
    public void cancelRaisesNothingAndRemovesThePartialFile() throws Exception {
        assertNull(start(16, 16));
        call("addFrame", solid(16, 16, 0));
        call("addFrame", solid(16, 16, 0));
        // cancel drops the two queued frames at once. After the pause, no file exists and no
        // status event has been raised.
        call("cancel");
        assertEquals(0, call("pendingFrames").getAsInt());
        Thread.sleep(300);
        assertFalse(out.exists());
        assertTrue(FREHost.statusEvents(ctx).isEmpty());

        assertNull(start(16, 16));
        call("addFrame", solid(16, 16, 0));
        call("finish");
        assertEquals(out.getPath(), FREHost.awaitStatusEvent(ctx, "complete", 5000));
        // A cancel after completion leaves the finished one-frame file of 384 bytes in place.
        call("cancel");
        assertEquals(384, out.length());
    }

    @Test
    public void largerFramesNeedACodecWithLargerBuffers() throws Exception {
        // A 32x32 frame needs 1024 + 256 + 256 = 1536 bytes, more than the default codec's
        // 512-byte buffers. addFrame still returns null, and the failure arrives later as an error
        // event.
        assertNull(start(32, 32));
        assertNull(call("addFrame", solid(32, 32, 0)));
        assertTrue(FREHost.awaitStatusEvent(ctx, "error", 5000).contains("512 bytes"));

        // These 1536-byte buffers with a copy-through callback fit a 32x32 frame. The new context
        // uses this codec, and two frames give 2 * 1536 bytes.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1536, 1536,
                (in, output) -> output.put(in)));
        ctx = extension.createContext("");
        assertNull(start(32, 32));
        assertNull(call("addFrame", solid(32, 32, 0)));
        assertNull(call("addFrame", solid(32, 32, 0)));
        call("finish");
        assertEquals(out.getPath(), FREHost.awaitStatusEvent(ctx, "complete", 5000));
        assertEquals(2 * 1536, out.length());
    }
}
