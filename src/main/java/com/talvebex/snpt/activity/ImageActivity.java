/*
 * Lets the user choose an image, compresses it with ImageFileUtils.saveBitmap, then shows the
 * compressed bitmap with the before and after sizes and the saved path. A button click starts the
 * Intent from source() for a result. onActivityResult takes a file path either from output, which
 * withOutput sets, or from the returned Uri through getPath. It then saves and displays the image.
 * Subclasses change only source(), and call withOutput when the other screen writes its own file.
 */
package com.talvebex.snpt.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvebex.compress.R;
import com.talvebex.snpt.compress.qx;
import com.talvebex.snpt.utils.ImageFileUtils;

import java.io.File;

/**
 * 图片压缩：选一张图片，压缩后显示结果。CjActivity 和 SmActivity 只换图片的来源。
 */
public class ImageActivity extends qx {
    /**
     * Links the launch in the click handler to onActivityResult; results with any other request
     * code are ignored.
     */
    private static final int REQUEST_IMAGE = 2;
    protected Button button;
    private ImageView imageView;
    private TextView textView;
    /**
     * 相机或裁剪写入的文件；为 null 时图片来自返回的 Uri
     */
    protected File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        button = findViewById(R.id.image_btn);
        imageView = findViewById(R.id.image_iv);
        textView = findViewById(R.id.image_tv);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false: 权限申请中，结果交给 qx，用户授权后再点一次
                if (qx.PermissionUtils.isGrantExternalRW(ImageActivity.this, 1)) {
                    // Starts whatever source() returns, so each subclass changes the image source
                    // without touching this handler.
                    startActivityForResult(source(), REQUEST_IMAGE);
                }
            }
        });
    }

    /**
     * 图片的来源：系统图库
     */
    protected Intent source() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * 让相机或裁剪界面把图片写到外部缓存目录下的新文件
     */
    protected Intent withOutput(Intent intent, String prefix) {
        // The millisecond time gives each launch a new name, e.g. prefix cj_ gives cj_ followed by
        // the millis and .jpg.
        output = new File(getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        return intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        // When output is set, the other screen wrote the file itself and data may be null.
        // Otherwise the path comes from the returned Uri.
        String path = output != null ? output.getPath() : getPath(data.getData());
        File source = new File(path);
        String saved = ImageFileUtils.saveBitmap(this, path, source.getName(), false);
        // An empty result counts as failure: a toast is shown and the view is left as it was.
        if (saved.isEmpty()) {
            Toast.makeText(this, R.string.img_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(saved));
        // Sizes are whole kilobytes by integer division, e.g. 150,000 bytes shows as 146.
        textView.setText(getString(R.string.img_result, source.length() / 1024, new File(saved).length() / 1024, saved));
    }

    private String getPath(Uri uri) {
        // A file Uri already holds the path, so only other Uris need the media query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        // Reads the DATA column of the first row. With no cursor or no row, the empty path is
        // returned.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
