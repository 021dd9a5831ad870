/*
 * Checks on Android 6.0 and later whether storage-write and camera permissions are held and, when
 * either is missing, requests all five permissions in PERMISSIONS_CAMERA_AND_STORAGE at once. The
 * answer arrives in onRequestPermissionsResult of the activity passed in, and qx reacts only to
 * request code 1.
 */
package com.talvebex.snpt.compress;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

public class qx extends Activity {

    public static class PermissionUtils {

        /**
         * 需要动态申请的权限
         */

        private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
                Manifest.permission.INTERNET,
                Manifest.permission.REQUEST_DELETE_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,

        };

        //       6.0 以上动态申请权限

        /**
         * 检查权限，没有权限则申请权限
         *
         * @return true : 已经获取权限
         * false : 没有获取权限，申请权限
         */
        public static boolean isGrantExternalRW(Activity activity, int permissionsRequestCode) {

            // Below API 23 permissions are granted at install time, so true is returned without
            // asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int storageResult = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraResult = activity.checkSelfPermission(Manifest.permission.CAMERA);
                //验证是否许可权限
                if (storageResult != PackageManager.PERMISSION_GRANTED || cameraResult != PackageManager.PERMISSION_GRANTED) {
                    // The request is answered later through the callback, so false tells the
                    // caller to wait for it.
                    activity.requestPermissions(PERMISSIONS_CAMERA_AND_STORAGE, permissionsRequestCode);
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first entry of grantResults is read, which matches the first permission in the
        // request.
        if (requestCode == 1) {
            // grantResults is empty when the request is interrupted, which counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("123");

            } else {
                // Posts the long toast through runOnUiThread so it is shown from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "您的手机暂不适配哦~", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // Every request code, handled here or not, is still passed on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
