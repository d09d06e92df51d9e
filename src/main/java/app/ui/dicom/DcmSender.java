package app.ui.dicom;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.net.IncompatibleConnectionException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

/**
 * Sends saved DICOM files to a storage SCP (PACS), one association a file (C-STORE).
 */
public class DcmSender {
	public String host;
	public int port;
	public String calledAeTitle;
	public File dcmDir;
	private int warnings;

	public DcmSender(String host, int port, String calledAeTitle, File dcmDir) {
		this.host = host;
		this.port = port;
		this.calledAeTitle = calledAeTitle;
		this.dcmDir = dcmDir;
	}

	/** Stores dcmDir/fileName; a status other than success counts as a warning. */
	public DcmSender send(String callingAeTitle, String fileName)
			throws IOException, InterruptedException, IncompatibleConnectionException, GeneralSecurityException {
		byte[] file = Files.readAllBytes(new File(dcmDir, fileName).toPath());
		// Part 10: 128-byte preamble, "DICM", then the group 0002 meta elements (explicit VR)
		int metaLength = metaGroupLength(file);
		Attributes meta = Attributes.decode(file, 132, 132 + metaLength, true);
		String sopClass = meta.getString(0x00020002);
		String sopInstance = meta.getString(0x00020003);
		String transferSyntax = meta.getString(0x00020010);
		byte[] dataset = new byte[file.length - 132 - metaLength];
		System.arraycopy(file, 132 + metaLength, dataset, 0, dataset.length);

		Association as = Association.open(host, port, calledAeTitle, callingAeTitle, sopClass, transferSyntax);
		try {
			Attributes rq = new Attributes();
			rq.setString(0x00000002, "UI", sopClass);
			rq.setInt(0x00000100, "US", 0x0001);               // C-STORE-RQ
			rq.setInt(0x00000110, "US", 1);
			rq.setInt(0x00000700, "US", 0);
			rq.setInt(0x00000800, "US", 0);
			rq.setString(0x00001000, "UI", sopInstance);
			as.send(rq, dataset);
			int status = as.receive()[0].getInt(0x00000900, -1);
			if (status != 0)
				warnings++;
			as.release();
		} finally {
			as.close();
		}
		return this;
	}

	public int getWarnings() {
		return warnings;
	}

	/** Length of the meta group: the value of (0002,0000) plus that element's own 12 bytes. */
	private static int metaGroupLength(byte[] file) {
		Attributes first = Attributes.decode(file, 132, 132 + 12, true);
		return first.getInt(0x00020000, 0) + 12;
	}
}
