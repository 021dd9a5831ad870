/*
 * Robolectric tests, with native graphics, of the compress screens and of
 * ImageFileUtils.saveBitmap. The screen tests grant permissions, click the button and write a
 * generated JPEG where the picker, crop or camera would. They then deliver RESULT_OK and check
 * that a smaller copy, named after the source, lands under file/ in the external cache and is
 * shown. Other tests cover refused permission and the save rules: broken input, EXIF rotation, an
 * existing target and a size cap.
 */
package com.talvebex.snpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.CjActivity;
import com.talvebex.snpt.activity.ImageActivity;
import com.talvebex.snpt.activity.SmActivity;
import com.talvebex.snpt.utils.ImageFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

/**
 * Compressing a picture: picked (ImageActivity), cropped (CjActivity) or taken (SmActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    /** The phone's media provider, which Robolectric lacks: it answers the scan of the camera's output file with that file's own Uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers any call by wrapping the path in arg as a file Uri under EXTRA_STREAM; method
         * and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries return no cursor, so a lookup through this provider finds no row.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mountStorage() {
        // Storage is marked mounted so that getExternalCacheDir returns a directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaProvider under the MediaStore authority before each test.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static Activity granted(Class<? extends Activity> type) {
        // Permissions are granted before the activity is built, so the button click starts the
        // source Intent rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(type).setup().get();
    }

    /** A noisy picture, so that its JPEG is large, written where the picker, camera or crop would. */
    private static File jpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The fixed seed draws the same picture every run, so the size checks are repeatable.
        Random random = new Random(1);
        // Each of the 3000 steps fills the current clip with a random colour, then narrows the
        // clip to a random lower-right rectangle, which leaves nested colour blocks.
        for (int i = 0; i < 3000; i++) {
            canvas.drawColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.clipRect(random.nextInt(width), random.nextInt(height), width, height);
        }
        // The parent may not exist yet, for example for a new output file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the source large, so the compressed copy can be checked as
            // smaller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static void assertShowsResult(Activity activity, File source) {
        String text = ((TextView) activity.findViewById(R.id.image_tv)).getText().toString();
        // The expected copy is file/ plus the source name under the external cache, e.g. photo.jpg
        // becomes file/photo.jpg.
        File saved = new File(activity.getExternalCacheDir(), "file/" + source.getName());
        // The result text must contain the saved path; on failure the assertion message shows the
        // whole text.
        assertTrue(text, text.contains(saved.getPath()));
        assertTrue(saved.length() < source.length());
        assertNotNull(((ImageView) activity.findViewById(R.id.image_iv)).getDrawable());
    }

    @Test
    public void pickedPictureIsCompressedAndShown() throws Exception {
        Activity activity = granted(ImageActivity.class);
        activity.findViewById(R.id.image_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File source = jpeg(new File(activity.getExternalCacheDir(), "photo.jpg"), 2000, 1500);
        // The result carries a file Uri, so getPath returns its path without querying.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        assertShowsResult(activity, source);
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.getExternalCacheDir() + "/file/photo.jpg", saved);
        // 2000 by 1500 must come back as 480 by 360: both sides are scaled by 0.24, so the 4:3
        // shape is kept.
        assertEquals(480, saved.outWidth);
        assertEquals(360, saved.outHeight);
    }

    @Test
    public void cropAndScanCompressTheirOwnPicture() throws Exception {
        // Each row pairs a screen with the action its source Intent must have.
        Object[][] cases = {{CjActivity.class, Intent.ACTION_GET_CONTENT}, {SmActivity.class, MediaStore.ACTION_IMAGE_CAPTURE}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity activity = granted((Class<? extends Activity>) c[0]);
            activity.findViewById(R.id.image_btn).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(c[1], intent.getAction());
            // The output path is read from EXTRA_OUTPUT, which withOutput set to a file in the
            // external cache.
            File output = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            assertEquals(activity.getExternalCacheDir(), output.getParentFile());

            jpeg(output, 1200, 1600);
            // With null data, the activity can only succeed by reading its output file.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
            assertShowsResult(activity, output);
        }
    }

    @Test
    public void refusedPermissionStartsNothingAndToasts() {
        // Built without granting permissions, so the click must ask for them instead of starting a
        // picker.
        Activity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        activity.findViewById(R.id.image_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        // 1 is the number ImageActivity passes to qx.PermissionUtils.isGrantExternalRW.
        assertEquals(1, request.requestCode);

        // An empty result comes first, then a CAMERA denial; after both, the latest toast must be
        // this message.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您的手机暂不适配哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveBitmapRules() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        File cache = context.getExternalCacheDir();

        // Three bytes are not an image, so saveBitmap must return an empty string and the broken
        // source must be gone.
        File broken = new File(cache, "broken.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        assertEquals("", ImageFileUtils.saveBitmap(context, broken.getPath(), "broken.jpg", false));
        assertFalse(broken.exists());

        // 400 by 200 with EXIF rotate 90 and the flag true must decode as 240 by 480. Turned
        // upright it is 200 by 400, and each side times 1.2 gives 240 by 480.
        File turned = jpeg(new File(cache, "turned.jpg"), 400, 200);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap saved = BitmapFactory.decodeFile(ImageFileUtils.saveBitmap(context, turned.getPath(), "turned.jpg", true));
        assertEquals(240, saved.getWidth());
        assertEquals(480, saved.getHeight());

        // A file already under file/ with the target name must be returned as it is: its path
        // comes back and its single byte stays.
        File existing = new File(cache, "file/existing.jpg");
        Files.write(existing.toPath(), new byte[]{7});
        assertEquals(existing.getPath(), ImageFileUtils.saveBitmap(context, turned.getPath(), "existing.jpg", false));
        assertEquals(1, existing.length());

        // Random opaque pixels make a JPEG that shrinks poorly, which tests the 80 KB cap.
        int[] pixels = new int[480 * 360];
        Random random = new Random(2);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xff000000;
        }
        File noisy = new File(cache, "noisy.jpg");
        try (FileOutputStream out = new FileOutputStream(noisy)) {
            Bitmap.createBitmap(pixels, 480, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The size is in whole kilobytes by integer division, like the screen's own display.
        assertTrue(new File(ImageFileUtils.saveBitmap(context, noisy.getPath(), "noisy.jpg", false)).length() / 1024 <= 80);
    }
}
