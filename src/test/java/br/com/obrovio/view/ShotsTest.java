/*
 * Tests the photo screen's shots while acting as the camera device: ShadowCamera is given a back
 * and a front camera, preview frames are built with the camera library's ByteBufferFrameManager
 * and passed to process, and finished pictures reach the camera view's callbacks by reflection.
 * Picture requests are counted from the camera engine's log lines, and the analytics event is read
 * from the FirebaseAnalytics log. The tests cover a manual shot saved and counted, a long press
 * that turns on automatic shots, the cases where no shot is taken, and FrameProcessor on its own:
 * dropping frames while busy, rotation mapping and failure handling.
 */
package br.com.obrovio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import app.vision.FaceDetector;
import app.vision.FrameProcessor;
import app.vision.frame.Frame;
import app.vision.frame.Size;
import br.com.obrovio.R;
import br.com.obrovio.TestHost;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.LazyKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

/** Shots on the photo screen; the test plays the camera device (frames, pictures). */
@RunWith(RobolectricTestRunner.class)
public class ShotsTest {
    /**
     * Set by start, which every test except the FrameProcessor test calls first.
     */
    private PhotoActivity activity;

    private void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Each facing is registered under its own value as the camera id, so the front camera
        // opens under the id CAMERA_FACING_FRONT that the first test waits for.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // The camera engine logs each take-picture request it is handed.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_INFO);
        Intent intent = new Intent(app, PhotoActivity.class).putExtra(PhotoActivity.VIDEO_ID_KEY, "aaaaaaaaaa1");
        activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // The log level is static, so it is set back here, or later tests in the same run would
        // keep logging at info.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);
    }

    /**
     * Counts the logged lines, whatever their tag, that the engine writes when it schedules a
     * take-picture; the tests wait on this count instead of hooking into the engine.
     */
    private static long takes() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("TAKE PICTURE - Scheduling")).count();
    }

    /** The luma plane of a 10x8 frame, its lower half's first {@code bright} pixels white: smiling 2*bright/40. */
    private static byte[] face(int bright) {
        // 120 bytes is one 10x8 frame in NV21 (format 17): 80 luma bytes plus 40 chroma bytes.
        byte[] d = new byte[120];
        Arrays.fill(d, (byte) 100);
        // The lower half starts at row 4, at index 4*10 = 40; face(15) whitens indices 40 to 54,
        // which gives smiling 0.75, and face(13) gives 0.65.
        Arrays.fill(d, 40, 40 + bright, (byte) 255);
        return d;
    }

    /** A preview frame as the camera's frame manager hands it to its processors. */
    private void frame(int bright) {
        ByteBufferFrameManager m = new ByteBufferFrameManager(1, null);
        // Format 17 with a 10x8 size, so the frame handed out carries the face bytes with the
        // dimensions that face assumes; it is taken at time 0.
        m.setUp(17, new com.otaliastudios.cameraview.size.Size(10, 8), new Angles());
        activity.process(m.getFrame(face(bright), 0));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The camera engine's part: a JPEG delivered to the camera view's callbacks. */
    private byte[] deliverPicture() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real JPEG, so the saved file can be compared byte for byte with what was delivered.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The PictureResult.Stub constructor is not public, so it is opened by reflection.
        Constructor<PictureResult.Stub> c = PictureResult.Stub.class.getDeclaredConstructor();
        c.setAccessible(true);
        PictureResult.Stub stub = c.newInstance();
        stub.data = jpeg.toByteArray();
        // The camera view's callbacks object, through which the engine hands a finished picture to
        // the view.
        Object callbacks = field(activity.findViewById(R.id.camera_preview), "mCameraCallbacks");
        Method m = callbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        m.setAccessible(true);
        m.invoke(callbacks, stub);
        // Returned so the caller can compare it with the saved file.
        return stub.data;
    }

    private static String event() {
        // Takes the last picture_taken line; get throws when none was logged, which fails the
        // test.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("event picture_taken"))
                .reduce((a, b) -> b).get().msg;
    }

    @Test
    public void manualShotKeepsTheFileCountsAndLogs() throws Exception {
        start();
        assertEquals(Facing.FRONT, ((CameraView) activity.findViewById(R.id.camera_preview)).getFacing());
        // The preview must default to the front camera and open it before a shot can be scheduled.
        TestHost.waitUntil(() -> ShadowCamera.getLastOpenedCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT);
        activity.findViewById(R.id.img_shot).performClick();
        // A single click must schedule exactly one picture.
        TestHost.waitUntil(() -> takes() == 1);
        byte[] jpeg = deliverPicture();
        // The activity adds the path only after the picture is stored, so the test waits for the
        // list rather than for the file.
        TestHost.waitUntil(() -> activity.shots.size() == 1);
        File file = new File(activity.shots.get(0));
        assertTrue(file.getName().startsWith("photo"));
        assertTrue(Arrays.equals(jpeg, Files.readAllBytes(file.toPath())));
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_shots)).getText().toString());
        String event = event();
        // Each parameter is matched with its leading space, so only a whole name matches, not the
        // end of another name.
        for (String p : new String[] {" video_id=aaaaaaaaaa1", " automatic=false", " orientation=portrait"}) {
            assertTrue(event, event.contains(p));
        }
    }

    @Test
    public void longPressTurnsAutoWhereASmileTakesAPicture() throws Exception {
        start();
        ImageView shot = activity.findViewById(R.id.img_shot);
        // The long press must be consumed, switch the icon to shot_on and vibrate for 100 ms.
        assertTrue(shot.performLongClick());
        assertEquals(R.drawable.shot_on, shadowOf(shot.getDrawable()).getCreatedFromResId());
        assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // A 0.75 smile in automatic mode must schedule a picture without any click.
        frame(15);
        TestHost.waitUntil(() -> takes() == 1);
        deliverPicture();
        TestHost.waitUntil(() -> activity.shots.size() == 1);
        assertTrue(event().contains(" automatic=true"));
    }

    @Test
    public void shotsOnlyInTheirModeUnderFiftyAndForSmiles() throws Exception {
        start();
        // Its processing flag is waited on after each frame; a frame that arrived while the
        // detector was busy would be dropped and prove nothing.
        FrameProcessor detector = (FrameProcessor) field(activity, "faceDetector");
        ImageView shot = activity.findViewById(R.id.img_shot);
        frame(15); // MANUAL: a smile takes nothing
        TestHost.waitUntil(() -> !detector.processing);
        shot.performLongClick();
        shot.performClick(); // AUTO: a click takes nothing
        frame(13); // smiling 0.65
        TestHost.waitUntil(() -> !detector.processing);
        // 50 placeholder paths, with no files behind them, bring the list to the limit, so the
        // 0.75 smile that follows takes nothing.
        for (int i = 0; i < 50; i++) activity.shots.add("shot" + i);
        frame(15); // 50 shots
        TestHost.waitUntil(() -> !detector.processing);
        // A second long press returns to manual mode and to the selector_shot icon.
        shot.performLongClick();
        assertEquals(R.drawable.selector_shot, shadowOf(shot.getDrawable()).getCreatedFromResId());
        shot.performClick(); // MANUAL, 50 shots
        activity.shots.remove(0);
        shot.performClick(); // 49 shots: the first picture asked for
        TestHost.waitUntil(() -> takes() > 0);
        Thread.sleep(200); // a stray earlier request would have landed by now
        // Exactly one request shows that none of the earlier frames or clicks asked for a picture.
        assertEquals(1, takes());
    }

    @Test
    public void frameProcessorDropsMapsRotationsAndClearsItsFlag() throws Exception {
        // An array so the lambda can increment the count.
        int[] smiles = {0};
        FrameProcessor processor = new FrameProcessor(() -> smiles[0]++);
        List<Integer> rotations = new ArrayList<>();
        // The processor's own detector is kept, but its Kotlin lazy delegate is replaced with an
        // already-computed lazy that holds a recording subclass, so the processor asks the
        // subclass.
        FaceDetector detector = (FaceDetector) field(processor, "detector");
        Field lazy = FaceDetector.class.getDeclaredField("faceDetector$delegate");
        lazy.setAccessible(true);
        // The detector the processor asks, recording the rotation it is handed.
        lazy.set(detector, LazyKt.lazyOf(new FirebaseVisionFaceDetector(detector.getFaceDetectorOptions()) {
            @Override
            public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
                rotations.add(image.getMetadata().getRotation());
                return super.detectInImage(image);
            }
        }));
        Size size = new Size(10, 8);
        // A frame with null data never reaches the detector, so no rotation is recorded for it.
        processor.process(new Frame(null, 0, size, 17, false));
        processor.process(new Frame(face(15), 90, size, 17, false));
        // Sent while the frame at 90 is still being processed; nothing is recorded for it, so it
        // was dropped.
        processor.process(new Frame(face(15), 0, size, 17, false)); // busy: dropped
        TestHost.waitUntil(() -> !processor.processing);
        // Only the 0.75 frame at 90 counts as a smile.
        assertEquals(1, smiles[0]);
        // Smiles of 0.65 add no count; they are sent only to trace rotation: 0, 180, 270, 360 and
        // -90 map to 0, 2, 3, 0 and 0.
        for (int r : new int[] {0, 180, 270, 360, -90}) {
            processor.process(new Frame(face(13), r, size, 17, false));
            TestHost.waitUntil(() -> !processor.processing);
        }
        // Eight bytes are too few for a 10x8 frame, so detection fails; its rotation, 1, is still
        // recorded and the flag still clears.
        processor.process(new Frame(new byte[8], 90, size, 17, false)); // detector fails
        TestHost.waitUntil(() -> !processor.processing);
        // In order: 1 from the frame at 90, then 0, 2, 3, 0 and 0 from the loop, then 1 from the
        // failing frame.
        assertEquals(Arrays.asList(1, 0, 2, 3, 0, 0, 1), rotations);
        assertEquals(1, smiles[0]);
    }
}
