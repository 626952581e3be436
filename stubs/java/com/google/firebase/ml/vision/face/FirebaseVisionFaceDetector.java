// Stand-in for Firebase ML Vision's FirebaseVisionFaceDetector; here a small luma rule replaces the model.
//
// Rule, on the luma plane = the first width*height bytes of the frame, read as unsigned 0..255
// (rotation is ignored):
//   - data shorter than width*height (or width/height <= 0): the task fails with IllegalArgumentException;
//   - no contrast (max - min < 32): success with an empty list (no face);
//   - otherwise one face: bounding box = smallest box holding every pixel darker than the plane's
//     mean (right/bottom exclusive); smiling probability = min(1, 2 * share of pixels with
//     luma >= 200 in the lower half of that box), or -1 (UNCOMPUTED_PROBABILITY) when the
//     classification mode is not ALL_CLASSIFICATIONS.
// The work runs on a background executor through Tasks.call; listeners then run on the main thread.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionFaceDetector {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(final FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, new Callable<List<FirebaseVisionFace>>() {
            @Override
            public List<FirebaseVisionFace> call() {
                return detect(image);
            }
        });
    }

    private List<FirebaseVisionFace> detect(FirebaseVisionImage image) {
        FirebaseVisionImageMetadata metadata = image.getMetadata();
        byte[] data = image.getData();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        int size = width * height;
        if (width <= 0 || height <= 0 || data == null || data.length < size) {
            throw new IllegalArgumentException("frame data is shorter than width*height luma plane");
        }
        List<FirebaseVisionFace> faces = new ArrayList<FirebaseVisionFace>();
        int min = 255;
        int max = 0;
        long sum = 0;
        for (int i = 0; i < size; i++) {
            int luma = data[i] & 0xFF;
            min = Math.min(min, luma);
            max = Math.max(max, luma);
            sum += luma;
        }
        if (max - min < 32) {
            return faces;
        }
        double mean = (double) sum / size;
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((data[y * width + x] & 0xFF) < mean) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        Rect box = new Rect(left, top, right + 1, bottom + 1);
        float smiling = FirebaseVisionFace.UNCOMPUTED_PROBABILITY;
        if (options.getClassificationMode() == FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS) {
            int startY = box.top + box.height() / 2;
            int bright = 0;
            int total = 0;
            for (int y = startY; y < box.bottom; y++) {
                for (int x = box.left; x < box.right; x++) {
                    total++;
                    if ((data[y * width + x] & 0xFF) >= 200) {
                        bright++;
                    }
                }
            }
            smiling = total == 0 ? 0f : Math.min(1f, 2f * bright / total);
        }
        faces.add(new FirebaseVisionFace(smiling));
        return faces;
    }
}
