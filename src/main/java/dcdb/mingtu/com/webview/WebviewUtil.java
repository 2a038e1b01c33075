/*
 * Helpers for web-page screens: launching activities for a result, camera capture into a chosen
 * file, bitmap compression and saving, video file naming, and downloading attachments. Download
 * progress is reported back into the page through JavaScript calls. A single lazily built instance
 * is shared through getInstance, and it owns one ImageCompress. Downloads run through OkHttpUtil,
 * and its success and progress callbacks move to the UI thread before touching the WebView or
 * opening the file.
 */
package dcdb.mingtu.com.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;

import com.evlario.wusylibrary.util.OkHttpUtil;

import dcdb.mingtu.com.util.ImageCompress;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebviewUtil {
	/**
	 * Lazily created singleton; getInstance is synchronized, so concurrent first calls build only
	 * one instance.
	 */
	private static WebviewUtil webviewUtil;

	private WebviewUtil() {
	}

	public static synchronized WebviewUtil getInstance() {
		if (webviewUtil == null) {
			webviewUtil = new WebviewUtil();
		}
		return webviewUtil;
	}

	private ImageCompress compress = new ImageCompress();

	/**
	 * 启动界面
	 * 
	 * @param activity
	 */
	public void startActivity(Activity activity, Fragment fragment, Intent intent, int Code) {
		// With no fragment the activity receives onActivityResult; otherwise the fragment does,
		// under the same request code.
		if (fragment == null) {
			activity.startActivityForResult(intent, Code);
		} else {
			fragment.startActivityForResult(intent, Code);
		}
	}

	/**
	 * 拍照
	 * 
	 * @param activity
	 */
	public void takePhone(Activity activity, Fragment fragment, int Code, String dirstr, String filestr) {
		// Returns silently when external storage isn't mounted, so the caller's request code never
		// gets a result.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		try {
			File dir = new File(dirstr);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			File f = new File(dir, filestr);
			Uri u = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivity(activity, fragment, intent, Code);
		} catch (Exception e) {
			Log.d("exception", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 压缩图片
	 */
	public Bitmap compress(Activity activity, String path) {
		// The screen width and height become the maximum dimensions ImageCompress works to for the
		// file at path.
		ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();

		// 包含文件名的完整路径
		options.path = path;

		// 最大宽度
		options.maxWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();

		// 最大高度
		options.maxHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		Bitmap photo = compress.compressFromUri(activity, options);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
		return photo;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to filepath, replacing any file there. An
	 * IOException is only printed and the File is still returned, so the return value does not
	 * prove the write succeeded.
	 */
	public File saveBitmapFile(Bitmap bitmap, String filepath) {
		File file = new File(filepath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * create a file for saving a video
	 */
	public File createMediaFile() throws IOException {
		// Returns null when storage is removed or Movies/CameraDemo can't be created. Otherwise it
		// returns a file, not yet created, named VID_yyyyMMdd_HHmmss.mp4 from the local time, so
		// two calls in the same second get the same name.
		File f = null;
		if (checkSDCardAvaliable()) {
			File imgPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
					"CameraDemo");
			if (!imgPath.exists()) {
				if (!imgPath.mkdirs()) {
					Log.e("error", "failed to create directory");
				} else {
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					String imgName = "VID_" + timeStamp;
					String extend = ".mp4";
					f = new File(imgPath + File.separator + imgName + extend);
				}
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				String imgName = "VID_" + timeStamp;
				String extend = ".mp4";
				f = new File(imgPath + File.separator + imgName + extend);

			}
		}
		return f;
	}

	private boolean isInsideDir(String dir, String name) {
		if (dir == null || name == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symbolic links, so a name such as ../x resolves
			// outside the base and is refused.
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			// The trailing separator stops a sibling such as /data/workX from matching base
			// /data/work. It also means a name that resolves to the directory itself, or an empty
			// name, is refused.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the "removed" state counts as unavailable; unmounted or read-only storage still returns
	 * true.
	 */
	private boolean checkSDCardAvaliable() {
		if (!"removed".equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Description:下载附件,并保存到手机,文件下载后的名称和文件的类型由外界赋值
	 * </p>
	 * 
	 * @methodName: 下载文件
	 * @param: @param url 下载文件的地址
	 * @param: @param saveDir 保存路径
	 * @param: @param activity 传递当前页--用来回调结果
	 * @return void
	 */
	public void downLoadFile(final WebView webView, String url, final String saveDir, final String fileName,
			final String fileId, final Activity activity) {
		// Names that escape saveDir are rejected before any network call, and the page receives
		// downloadError with the fileId.
		if (!isInsideDir(saveDir, fileName)) {
			Log.i("OkHttpMsg", "下载出现了错误----" + fileName);
			webView.loadUrl("javascript:downloadError('" + fileId + "')");
			return;
		}
		// 传入下载的地址和下载的文件的保存路径
		final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
		Log.i("OkHttpMsg", "正在下载附件:" + "\n附件存储路径为-----" + saveDir + "\n下载地址为-----" + url);
		// download gets the same directory and name that the success callback later opens; each
		// callback is tagged with fileId.
		okHttpUtil.download(url, saveDir, fileName, fileId, new OkHttpUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(final File downfile, final File file, final String fileId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Opens new File(saveDir, fileName) instead of the callback's files, so it
						// relies on the download landing at that path.
						Log.i("OkHttpMsg", "附件" + downfile.getName() + "下载成功");
						// 打开附件
						OkHttpUtil.getInstance().openFile(new File(saveDir, fileName), activity);
					}
				});
			}

			@Override
			public void onDownloading(final int progress, final File file, final String fileId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("OkHttpMsg", "附件" + file.getName() + "下载中，进度为" + progress + "%");
						// 调用JS函数
						String s = progress + "," + fileId + "|" + file.getName();
						// The page gets one string: progress 40, id 7 and name a.pdf give
						// "40,7|a.pdf".
						webView.loadUrl("javascript:downloadProgress('" + s + "')");
					}
				});
			}

			@Override
			public void onDownloadFailed(String error, final String fileId) {
				// The page learns only the fileId; the error text stays in the log.
				Log.i("OkHttpMsg", "下载出现了错误----" + error);
				// 下载失败js函数
				webView.loadUrl("javascript:downloadError('" + fileId + "')");
			}
		});
	}

	/**
	 * <p>
	 * Description:下载附件,并保存到手机,文件下载后的名称和文件的类型由外界赋值
	 * </p>
	 * 
	 * @methodName: 下载文件
	 * @param: @param url 下载文件的地址
	 * @param: @param saveDir 保存路径
	 * @param: @param activity 传递当前页--用来回调结果
	 * @return void
	 */
	public void downLoadFile(final X5WebView webView, String url, final String saveDir, final String fileName,
			final String fileId, final Activity activity) {
		// Same steps as the WebView overload above, for X5WebView; the two must be kept in step.
		if (!isInsideDir(saveDir, fileName)) {
			Log.i("OkHttpMsg", "下载出现了错误----" + fileName);
			webView.loadUrl("javascript:downloadError('" + fileId + "')");
			return;
		}
		// 传入下载的地址和下载的文件的保存路径
		final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
		Log.i("OkHttpMsg", "正在下载附件:" + "\n附件存储路径为-----" + saveDir + "\n下载地址为-----" + url);
		okHttpUtil.download(url, saveDir, fileName, fileId, new OkHttpUtil.OnDownloadListener() {

			@Override
			public void onDownloadSuccess(final File downfile, final File file, final String fileId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("OkHttpMsg", "附件" + downfile.getName() + "下载成功");
						// 打开附件
						OkHttpUtil.getInstance().openFile(new File(saveDir, fileName), activity);
					}
				});
			}

			@Override
			public void onDownloading(final int progress, final File file, final String fileId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("OkHttpMsg", "附件" + file.getName() + "下载中，进度为" + progress + "%");
						// 调用JS函数
						String s = progress + "," + fileId + "|" + file.getName();
						webView.loadUrl("javascript:downloadProgress('" + s + "')");
					}
				});
			}

			@Override
			public void onDownloadFailed(String error, final String fileId) {
				Log.i("OkHttpMsg", "下载出现了错误----" + error);
				// 下载失败js函数
				webView.loadUrl("javascript:downloadError('" + fileId + "')");
			}

		});
	}

	/**
	 * <p>
	 * Description:获取文件大小
	 * </p>
	 * 
	 * @methodName: getFileSize
	 * @return void
	 */
	public void getFileSize(String path) {
		// Only logs and returns nothing. For a directory it sums the direct child files only and
		// skips subdirectories.
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {// 判断是否是文件夹（判断总文件夹的大小）
				int size = 0;
				File fList[] = file.listFiles();
				for (File zf : fList) {
					if (!zf.isDirectory()) {// 判断是否是文件
						size += zf.length();
					}
				}
				// Size is shown in KB as a float, e.g. 3072 bytes logs 3.0kb.
				Log.i("msg", "文件夹 " + file.getName() + " Size: " + (float) size / 1024 + "kb");
			} else {
				Log.i("msg", file.getName() + " Size: " + (float) file.length() / 1024 + "kb");
			}
		} else {
			Log.i("msg", "文件不存在");
		}
	}

}
