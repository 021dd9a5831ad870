/*
 * Turns a source image into a compressed JPEG copy in an app folder and returns the copy's path,
 * or an empty string on failure. saveBitmap decodes the source scaled to fit 480 by 800 with EXIF
 * rotation applied, returns early if the target already exists, then scales the image so its
 * longer side is 1080 or keeps its size. compressImage lowers JPEG quality in steps of 10 until
 * the bytes fit in 80 KB or quality runs out, then writes them. mContext is set only by saveBitmap
 * and read by the cache and path helpers, so saveBitmap must come first.
 */
package com.talvebex.snpt.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.util.LruCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    /**
     * Bounds that readNormalPic fits every decoded image inside, through calculateInSampleSize and
     * calcResize.
     */
    private static final int widthPixels = 480;
    private static final int heightPixels = 800;
    private static LruCache<String, Bitmap> mAppBitmapCache;
    private static Context mContext;

    private final static String PACKAGE_NAME = "com.talvebex.compress";

    /**
     * 保存图片
     *
     * @param context    当前环境
     * @param ImagePath  源文件路径
     * @param FileName   生成文件的文件名
     * @param isSharePic 生成的文件，是否作为分享图片使用
     * @return 生成文件的全路径，失败返回空字符串
     */
    public static String saveBitmap(Context context, String ImagePath, String FileName, boolean isSharePic) {
        Bitmap bm;
        String str = "";
        // Stored before decoding because buildCache and getSDAccessPath read mContext rather than
        // taking a Context.
        mContext = context;
        bm = getBitmapWithPath(ImagePath);
        if (bm == null) {
            return str;
        }

        String newImgPath;
        if (isSharePic) {
            newImgPath = getSharePicFile() + FileName;
        } else {
            newImgPath = getUploadPicFile() + FileName;
        }

        // An existing file with the same name counts as done and its path is returned without
        // re-encoding, so FileName must be unique per source image.
        if (new File(newImgPath).exists()) {
            str = newImgPath;
            return str;
        }

        ByteArrayOutputStream outTmp = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, outTmp);
        String newName = "";
        // Half the byte count in MiB: 3,145,728 bytes gives 3,145,728 / 2 / 1024 / 1024 = 1.5,
        // which takes the 1080 branch, while anything under 2 MiB takes the other.
        double size = ((double) outTmp.toByteArray().length / 2 / 1024) / 1024;
        if (size >= 1) {
            newName = newImgPath;
            bm = resizeImage(bm, 1080, newName);
        } else if (size < 1) {
            newName = newImgPath;
            bm = resizeImage(bm, newName);
        }
        // compressImage returns null when writing fails, leaving str as the empty string.
        if (bm != null) {
            str = newName;
        }
        // The bitmap is recycled here because the caller receives only the path.
        if ((bm != null) && (!bm.isRecycled())) {
            bm.recycle();
        }
        return str;
    }

    private static Bitmap getBitmapWithPath(String imgPath) {
        Bitmap cimg = null;
        try {
            cimg = readNormalPic(imgPath, widthPixels, heightPixels);
        } catch (OutOfMemoryError e) {
            // Evicting the cache frees memory for a single retry; a second OutOfMemoryError gives
            // null.
            getBitmapCache().evictAll();
            try {
                cimg = readNormalPic(imgPath, widthPixels, heightPixels);
            } catch (OutOfMemoryError e1) {
                cimg = null;
            }
        }
        return cimg;
    }

    private static Bitmap readNormalPic(String imgPath, int resWidth,
                                        int resHeight) {
        try {
            // Returns null whenever the external storage root is unreadable, read-only or
            // unmounted, even for a path elsewhere.
            if (!isExternalStorageMounted()) {
                return null;
            }
            if (!imgPath.endsWith(".jpg") && !imgPath.endsWith(".gif")
                    && !imgPath.endsWith(".png") && !imgPath.endsWith(".jpeg")) {
                // A path without one of the four extensions gets ".jpg" added, so "photo" is read
                // as "photo.jpg".
                imgPath = imgPath + ".jpg";
            }
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This first pass fills only outWidth and outHeight, which calculateInSampleSize
                // needs before the real decode.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, opts);

                if (resWidth > 0 && resHeight > 0) {
                    opts.inSampleSize = calculateInSampleSize(opts, resWidth,
                            resHeight);
                }

                // 内存不足优先释放
                opts.inJustDecodeBounds = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                Bitmap bmp = BitmapFactory.decodeFile(imgPath, opts);
                if (bmp == null) {
                    new File(imgPath).delete();// 解码失败,直接删除
                    return null;
                }

                if (resWidth > 0 && resHeight > 0) {
                    // Sampling only divides by whole numbers, so this rescale brings the result to
                    // the exact fitted size.
                    int[] rets = calcResize(bmp.getWidth(), bmp.getHeight(),
                            resWidth, resHeight);
                    if (rets[0] > 0 && rets[1] > 0) {
                        Bitmap bmp1 = Bitmap.createScaledBitmap(bmp, rets[0],
                                rets[1], true);

                        // createScaledBitmap may hand back the same object when no change is
                        // needed; recycling it then would destroy the result.
                        if (bmp1 != bmp) {
                            bmp.recycle();
                            bmp = bmp1;
                        }
                    }
                }

                int rotate = getFileExifRotation(imgPath);
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    Bitmap bmp1 = Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth(), bmp.getHeight(), matrix, true);
                    if (bmp1 != bmp) {
                        bmp.recycle();
                        bmp = bmp1;
                    }

                }
                return bmp;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        // Reached when the file does not exist.
        return null;
    }

    private static synchronized LruCache<String, Bitmap> getBitmapCache() {
        if (mAppBitmapCache == null)
            buildCache();

        return mAppBitmapCache;
    }

    private static void buildCache() {
        final int memClass = ((ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // One sixth of the app's memory class in bytes, with an 8 MiB floor: a class of 128 gives
        // 22,369,621 bytes, while 32 gives 5,592,405 and the floor of 8,388,608 wins.
        final int largeMemoryCache = memClass * 1024 * 1024 / 6;
        final int memoryCache = Math.max(8 * 1024 * 1024, largeMemoryCache);

        mAppBitmapCache = new LruCache<String, Bitmap>(memoryCache) {
            @Override
            protected int sizeOf(String key, Bitmap bmp) {
                // Measured in bytes so entries match the byte limit passed to the constructor.
                return bmp.getRowBytes() * bmp.getHeight();
            }
        };
    }

    private static boolean isExternalStorageMounted() {
        boolean ret = true;
        if (Environment.getExternalStorageDirectory().canRead() == false)
            ret = false;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED)) {
            ret = false;
        }
        return ret;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Ratios are floored, so 3000 over 800 gives 3 rather than 3.75.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = 1;
            int widthRatio = 1;

            if (height > reqHeight && reqHeight != 0) {
                heightRatio = (int) Math.floor((double) height
                        / reqHeight);
            }
            if (width > reqWidth && reqWidth != 0) {
                widthRatio = (int) Math
                        .floor((double) width / reqWidth);
            }

            // Choose the larger ratio as inSampleSize value.
            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        // Results up to 8 round up to a power of two and larger ones to a multiple of 8: for a
        // 4000 by 3000 image and bounds 480 by 800 the ratios are 8 and 3, giving 8; a ratio of 3
        // gives 4 and a ratio of 10 gives 16.
        if (inSampleSize <= 8) {
            // Round up to the next power of 2.
            int power = 1;
            while (power < inSampleSize) {
                power <<= 1;
            }
            inSampleSize = power;
        } else {
            // Round to the next multiple of 8.
            inSampleSize = 8 * ((inSampleSize + 7) / 8);
        }

        return inSampleSize;
    }

    /**
     * Uses the smaller of the two scale factors so both sides fit, and may enlarge: 1000 by 750
     * into 480 by 800 has factors 0.48 and about 1.07, giving 480 by 360.
     */
    private static int[] calcResize(int srcW, int srcH, int dstW, int dstH) {
        float hscale = (float) dstH / srcH;
        float wscale = (float) dstW / srcW;
        float scale = Math.min(hscale, wscale);
        int resW = (int) (srcW * scale);
        int resH = (int) (srcH * scale);
        return new int[]{resW, resH};
    }

    /**
     * Mirrored or transposed orientations, undefined tags and files that throw IOException all
     * yield 0, so only plain 90, 180 and 270 degree turns are undone.
     */
    private static int getFileExifRotation(String url) {
        int degrees = 0;
        try {
            int exifRotation = new ExifInterface(url)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            return degrees;
        }
        return degrees;
    }

    // 分享图片的保存目录
    private static String getSharePicFile() {
        // Share images go in a "share" subfolder of the upload folder, under the SD path when
        // storage is mounted and under a fixed internal app path otherwise.
        if (sdCardIsExist())
            return getSDAccessPath() + "/file/share/";
        else
            return "/data/data/" + PACKAGE_NAME + "/files/share/";
    }

    private static String getUploadPicFile() {
        if (sdCardIsExist())
            return getSDAccessPath() + "/file/";
        else
            return "/data/data/" + PACKAGE_NAME + "/files/";
    }

    private static boolean sdCardIsExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private static String getSDAccessPath() {
        if (sdCardIsExist()) {
            // Android 4.4 及以上使用应用的外部缓存目录
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return Environment.getExternalStorageDirectory().getPath() + "/data/" + PACKAGE_NAME;

            // Appending the File to a String gives its path text.
            String dirPath = "";
            dirPath += mContext.getExternalCacheDir();// 卸载后会删除的目录
            return dirPath;
        }
        // Not reached through the two folder helpers, which check the same state first.
        return null;
    }

    private static Bitmap resizeImage(Bitmap bitmap, int w, String newImgPath) {
        //1.获得图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //2.产生resize后的Bitmap对象
        int newHeight = 0;
        int newWidth = 0;
        // The longer side becomes w and the shorter keeps the ratio: 480 by 360 with w 1080 gives
        // ratio 0.75 and 1080 by 810, a 2.25 scale on both axes.
        if (width > height) {
            newWidth = w;
            float ratio = (float) height / width;
            newHeight = (int) (newWidth * ratio);
        } else {
            newHeight = w;
            float ratio = (float) width / height;
            newWidth = (int) (newHeight * ratio);
        }
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return compressImage(resizeBitmap, newImgPath);
    }


    private static Bitmap resizeImage(Bitmap bitmap, String newImgPath) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // With no matrix the image keeps its size.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, null, true);
        return compressImage(resizeBitmap, newImgPath);
    }

    private static Bitmap compressImage(Bitmap resizeBitmap, String newImgPath) {
        Bitmap bitmap = null;
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first quality-80 pass only decides whether the loop runs; inside it, quality starts
        // again at 100.
        resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // Quality drops by 10 after each try, so the last try is at 10, and bytes still over 80 KB
        // are kept then.
        while ((baos.toByteArray().length / 1024) > 80 && quality >= 10) {
            baos.reset();
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inJustDecodeBounds = false;
        factoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        factoryOptions.inPurgeable = true;
        factoryOptions.inInputShareable = true;
        // Decodes the final bytes so the returned bitmap shows the written quality.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            // Its result is not checked; a missing parent folder surfaces as an exception from
            // FileOutputStream instead.
            createFile(newImgPath);
            File file = new File(newImgPath);
            // Writes the bytes found in the loop above, so the file keeps that quality.
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                baos.writeTo(out);
                out.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A partial file would be taken as done by saveBitmap's next call.
            new File(newImgPath).delete();
            return null;
        }
        if ((resizeBitmap != null) && (!resizeBitmap.isRecycled())) {
            resizeBitmap.recycle();
        }
        // saveBitmap recycles this bitmap and keeps only the path.
        return bitmap;
    }

    private static boolean createFile(String fullFileName) {
        File file = new File(fullFileName);
        if (!file.getParentFile().exists()) {
            // 必须判断父目录是存在
            if (file.getParentFile().mkdirs() == false) {
                return false;
            }
        }
        // A name ending in the separator names a folder, not a file, so false is returned.
        if (fullFileName.endsWith(File.separator)) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and here.
            if (file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
