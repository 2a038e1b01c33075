/*
 * A lazily created singleton for getting images. It starts the camera or the gallery from a
 * Fragment with request codes from Constant and turns a returned Uri into a File. Compressing and
 * saving are handed to WebviewUtil.
 */
package dcdb.mingtu.com.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.webview.WebviewUtil;

import java.io.File;

/**
 * 拍照、相册选图和图片文件处理
 */
public class FileUtil {
    private static FileUtil fileUtil;

    private FileUtil() {
    }

    public static synchronized FileUtil getInstance() {
        if (fileUtil == null) fileUtil = new FileUtil();
        return fileUtil;
    }

    /**
     * 打开相机，照片保存到dir/fileName
     *
     * @return 照片的路径
     */
    public String openCamera(Fragment fragment, String dir, String fileName) {
        File folder = new File(dir);
        // Missing folders are created so the camera app has somewhere to write the file.
        folder.mkdirs();
        File file = new File(folder, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, Constant.CAMEARCODE);
        // The path is returned at once, before any photo exists. The caller keeps it to find the
        // picture when the CAMEARCODE result arrives.
        return file.getPath();
    }

    /**
     * 打开相册
     */
    public void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, Constant.ALBUMCODE);
    }

    public Bitmap compress(Activity activity, String path) {
        return WebviewUtil.getInstance().compress(activity, path);
    }

    public File saveBitmapFile(Bitmap bitmap, String path) {
        return WebviewUtil.getInstance().saveBitmapFile(bitmap, path);
    }

    /**
     * file:和content:（MediaStore）的Uri转为文件
     */
    public File getFileByUri(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Any other scheme is queried for the MediaStore DATA column holding a file path. A null
        // cursor or an empty result gives null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        } finally {
            // The cursor is closed whether or not a row was found, and also if reading throws.
            cursor.close();
        }
    }
}
