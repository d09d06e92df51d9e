package app.core.ui.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知媒体库扫描新文件，相册中可见
 */
public class MediaScanner {

	public static void scanImage(Context context, String path, String name) {
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
	}

	public static void scanVideo(Context context, String path, String name) {
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "video/mp4" }, null);
	}
}
