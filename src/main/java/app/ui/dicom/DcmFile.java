package app.ui.dicom;

import android.graphics.Bitmap;

import org.dcm4che3.data.Attributes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Writes a saved image as a DICOM Part 10 file (Ultrasound Image Storage, RGB, explicit VR little endian),
 * with the patient and station elements given in info.
 */
public class DcmFile {
	static final String ULTRASOUND_IMAGE = "1.2.840.10008.5.1.4.1.1.6.1";

	public static void write(File file, Attributes info, Bitmap image) throws IOException {
		int width = image.getWidth(), height = image.getHeight();
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		byte[] rgb = new byte[argb.length * 3];
		for (int i = 0; i < argb.length; i++) {
			rgb[3 * i] = (byte) (argb[i] >> 16);
			rgb[3 * i + 1] = (byte) (argb[i] >> 8);
			rgb[3 * i + 2] = (byte) argb[i];
		}
		Date now = new Date();
		String instance = newUid();
		info.setString(0x00080008, "CS", "ORIGINAL\\PRIMARY");
		info.setString(0x00080016, "UI", ULTRASOUND_IMAGE);
		info.setString(0x00080018, "UI", instance);
		info.setString(0x00080020, "DA", new SimpleDateFormat("yyyyMMdd").format(now));
		info.setString(0x00080030, "TM", new SimpleDateFormat("HHmmss").format(now));
		info.setString(0x00080060, "CS", "US");
		info.setString(0x0020000D, "UI", newUid());
		info.setString(0x0020000E, "UI", newUid());
		info.setInt(0x00280002, "US", 3);
		info.setString(0x00280004, "CS", "RGB");
		info.setInt(0x00280006, "US", 0);
		info.setInt(0x00280010, "US", height);
		info.setInt(0x00280011, "US", width);
		info.setInt(0x00280100, "US", 8);
		info.setInt(0x00280101, "US", 8);
		info.setInt(0x00280102, "US", 7);
		info.setInt(0x00280103, "US", 0);
		info.setBytes(0x7FE00010, "OB", rgb);

		Attributes meta = new Attributes();
		meta.setBytes(0x00020001, "OB", new byte[]{0, 1});
		meta.setString(0x00020002, "UI", ULTRASOUND_IMAGE);
		meta.setString(0x00020003, "UI", instance);
		meta.setString(0x00020010, "UI", Association.EXPLICIT_LITTLE);
		meta.setString(0x00020012, "UI", Association.IMPLEMENTATION_UID);
		byte[] metaBytes = meta.encode(true);
		Attributes group = new Attributes();
		group.setInt(0x00020000, "UL", metaBytes.length);

		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[128]);
			out.write("DICM".getBytes("US-ASCII"));
			out.write(group.encode(true));
			out.write(metaBytes);
			out.write(info.encode(true));
		}
	}

	/** A UID under 2.25 made from a random UUID. */
	static String newUid() {
		return "2.25." + new BigInteger(UUID.randomUUID().toString().replace("-", ""), 16);
	}
}
