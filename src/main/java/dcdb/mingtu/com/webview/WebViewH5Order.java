/*
 * Dispatches command codes sent from web pages to native actions: logging out, opening the login
 * screen, downloading a file into a fixed work directory, or showing a share panel. The data
 * argument is a JSON string whose fields depend on the code. The two overloads hold identical
 * logic, one for X5WebView and one for the platform WebView, so a change to one must be mirrored
 * in the other.
 */
package dcdb.mingtu.com.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.hik.LoginActivity;
import dcdb.mingtu.com.util.CommonFunction;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebViewH5Order {
	/**
	 * Target directory for every downFile command, built from a constant at class load; nothing
	 * here creates it on disk.
	 */
	public static File fileDir = new File(Constant.FILEDIRWORK);

	public static void parseCodeOrder(final Activity activity, String code,
			String data, final X5WebView webview) {
		// A null code throws NullPointerException from the string switch; unknown codes fall to
		// default and do nothing.
		switch (code) {
		case "toLogin":
			CommonFunction.exit();
			break;
		case "openChoosePartakeActivity":
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			break;
		case "downFile":
			String fileId = "";
			String fileName = "";
			String fileUrl = "";
			// If parsing fails partway, the fields not yet read keep their empty defaults and the
			// download is still attempted. An empty fileName makes the target equal the directory
			// itself, which fails the isInsideDir check and reports downloadError to the page.
			try {
				JSONObject jo = new JSONObject(data);
				fileId = jo.getString("fileId");
				fileUrl = jo.getString("fileUrl");
				// The file name arrives URL-encoded in UTF-8, so a%20b.pdf becomes "a b.pdf";
				// fileUrl is used as given.
				fileName = URLDecoder.decode(jo.getString("fileName"), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 文件下载
			WebviewUtil.getInstance().downLoadFile(webview, fileUrl,
					fileDir.getPath(), fileName, fileId, activity);
			break;
		case "XdnShare":
			String title = "";
			String titleUrl = "";
			String text = "";
			try {
				JSONObject jo = new JSONObject(data);
				// title and text are URL-decoded, while titleUrl passes through unchanged.
				title = URLDecoder.decode(jo.getString("title"), "utf-8");
				titleUrl = jo.getString("titleUrl");
				text = URLDecoder.decode(jo.getString("text"), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			CommonFunction.showShare(activity, title, titleUrl, text);
			break;

		default:
			break;
		}
	}

	public static void parseCodeOrder(final Activity activity, String code,
			String data, final WebView webview) {
		switch (code) {
		case "toLogin":
			CommonFunction.exit();
			break;
		case "openChoosePartakeActivity":
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			break;
		case "downFile":
			String fileId = "";
			String fileName = "";
			String fileUrl = "";
			try {
				JSONObject jo = new JSONObject(data);
				fileId = jo.getString("fileId");
				fileUrl = jo.getString("fileUrl");
				fileName = URLDecoder.decode(jo.getString("fileName"), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 文件下载
			WebviewUtil.getInstance().downLoadFile(webview, fileUrl,
					fileDir.getPath(), fileName, fileId, activity);
			break;
		case "XdnShare":
			String title = "";
			String titleUrl = "";
			String text = "";
			try {
				JSONObject jo = new JSONObject(data);
				title = URLDecoder.decode(jo.getString("title"), "utf-8");
				titleUrl = jo.getString("titleUrl");
				text = URLDecoder.decode(jo.getString("text"), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			CommonFunction.showShare(activity, title, titleUrl, text);
			break;

		default:
			break;
		}
	}
}
