package app.util.net;

import app.ui.dicom.UploadResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Pings a host with the system's ping command. */
public class PingUtil {

	public static UploadResult ping(String host) {
		UploadResult result = new UploadResult();
		result.host = host;
		result.output = "";
		result.exitCode = -1;
		try {
			Process process = new ProcessBuilder("ping", "-c", "3", "-w", "5", host).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			result.exitCode = process.waitFor();
			result.output = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
