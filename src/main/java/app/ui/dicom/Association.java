package app.ui.dicom;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.net.IncompatibleConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One DICOM association (PS3.8 upper layer over TCP) with a single presentation context:
 * A-ASSOCIATE, P-DATA messages of a command and its data set, A-RELEASE.
 */
class Association implements Closeable {
	static final String IMPLICIT_LITTLE = "1.2.840.10008.1.2";
	static final String EXPLICIT_LITTLE = "1.2.840.10008.1.2.1";
	static final int TIMEOUT = 10000;
	static final int MAX_PDU = 16384;
	static final String IMPLEMENTATION_UID = "2.25.329800735698586629295641978511506172918";

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private final boolean explicitVr;
	private int peerMaxPdu = MAX_PDU;

	private Association(Socket socket, String transferSyntax) throws IOException {
		this.socket = socket;
		this.in = new DataInputStream(socket.getInputStream());
		this.out = socket.getOutputStream();
		this.explicitVr = transferSyntax.equals(EXPLICIT_LITTLE);
	}

	static Association open(String host, int port, String calledAeTitle, String callingAeTitle,
			String abstractSyntax, String transferSyntax) throws IOException, IncompatibleConnectionException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), TIMEOUT);
		socket.setSoTimeout(TIMEOUT);
		Association as = new Association(socket, transferSyntax);
		try {
			as.requestAssociation(calledAeTitle, callingAeTitle, abstractSyntax, transferSyntax);
		} catch (IOException | IncompatibleConnectionException e) {
			as.close();
			throw e;
		}
		return as;
	}

	private void requestAssociation(String called, String calling, String abstractSyntax, String transferSyntax)
			throws IOException, IncompatibleConnectionException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeShort(body, 1);                                   // protocol version
		writeShort(body, 0);
		body.write(aeTitle(called));
		body.write(aeTitle(calling));
		body.write(new byte[32]);
		item(body, 0x10, "1.2.840.10008.3.1.1.1".getBytes(StandardCharsets.US_ASCII));
		ByteArrayOutputStream context = new ByteArrayOutputStream();
		context.write(new byte[]{1, 0, 0, 0});                // presentation context 1
		item(context, 0x30, abstractSyntax.getBytes(StandardCharsets.US_ASCII));
		item(context, 0x40, transferSyntax.getBytes(StandardCharsets.US_ASCII));
		item(body, 0x20, context.toByteArray());
		ByteArrayOutputStream user = new ByteArrayOutputStream();
		item(user, 0x51, new byte[]{0, 0, MAX_PDU >> 8, 0});  // maximum PDU length
		item(user, 0x52, Association.IMPLEMENTATION_UID.getBytes(StandardCharsets.US_ASCII));
		item(body, 0x50, user.toByteArray());
		writePdu(0x01, body.toByteArray());

		byte[][] reply = readPdu();
		if (reply[0][0] == 0x03)
			throw new IOException("association rejected (result " + reply[1][1] + ", reason " + reply[1][3] + ")");
		if (reply[0][0] != 0x02)
			throw new IOException("unexpected PDU type " + reply[0][0]);
		int result = -1;
		byte[] ac = reply[1];
		for (int at = 68; at + 4 <= ac.length; ) {
			int type = ac[at] & 0xff, length = (ac[at + 2] & 0xff) << 8 | ac[at + 3] & 0xff;
			if (type == 0x21)
				result = ac[at + 6] & 0xff;
			if (type == 0x50) {
				for (int sub = at + 4; sub + 4 <= at + 4 + length; ) {
					int subLength = (ac[sub + 2] & 0xff) << 8 | ac[sub + 3] & 0xff;
					if ((ac[sub] & 0xff) == 0x51) {
						int max = (ac[sub + 4] & 0xff) << 24 | (ac[sub + 5] & 0xff) << 16 | (ac[sub + 6] & 0xff) << 8 | ac[sub + 7] & 0xff;
						if (max > 0)
							peerMaxPdu = Math.min(max, MAX_PDU);
					}
					sub += 4 + subLength;
				}
			}
			at += 4 + length;
		}
		if (result != 0)
			throw new IncompatibleConnectionException("presentation context not accepted (" + result + ")");
	}

	/** Sends a command set (always implicit VR) and, if given, its data set as P-DATA-TF PDUs. */
	void send(Attributes command, byte[] dataset) throws IOException {
		byte[] body = command.encode(false);
		Attributes withLength = new Attributes();
		withLength.setInt(0x00000000, "UL", body.length);
		ByteArrayOutputStream cmd = new ByteArrayOutputStream();
		cmd.write(withLength.encode(false));
		cmd.write(body);
		sendFragments(cmd.toByteArray(), 0x01);
		if (dataset != null)
			sendFragments(dataset, 0x00);
	}

	private void sendFragments(byte[] data, int flags) throws IOException {
		int max = peerMaxPdu - 6;
		int at = 0;
		do {
			int n = Math.min(max, data.length - at);
			boolean last = at + n == data.length;
			ByteArrayOutputStream pdv = new ByteArrayOutputStream();
			writeInt(pdv, n + 2);
			pdv.write(1);                                       // presentation context id
			pdv.write(flags | (last ? 0x02 : 0));
			pdv.write(data, at, n);
			writePdu(0x04, pdv.toByteArray());
			at += n;
		} while (at < data.length);
	}

	/** Receives one message: { command, data set or null }. */
	Attributes[] receive() throws IOException {
		ByteArrayOutputStream command = new ByteArrayOutputStream(), dataset = new ByteArrayOutputStream();
		Attributes cmd = null;
		while (true) {
			byte[][] pdu = readPdu();
			int type = pdu[0][0];
			if (type == 0x07)
				throw new IOException("association aborted by the peer");
			if (type != 0x04)
				throw new IOException("unexpected PDU type " + type);
			byte[] p = pdu[1];
			for (int at = 0; at < p.length; ) {
				int length = (p[at] & 0xff) << 24 | (p[at + 1] & 0xff) << 16 | (p[at + 2] & 0xff) << 8 | p[at + 3] & 0xff;
				int flags = p[at + 5];
				(((flags & 1) != 0) ? command : dataset).write(p, at + 6, length - 2);
				if ((flags & 3) == 3) {
					byte[] c = command.toByteArray();
					cmd = Attributes.decode(c, 0, c.length, false);
					if (cmd.getInt(0x00000800, 0x0101) == 0x0101)
						return new Attributes[]{cmd, null};
				} else if ((flags & 3) == 2) {
					byte[] d = dataset.toByteArray();
					return new Attributes[]{cmd, Attributes.decode(d, 0, d.length, explicitVr)};
				}
				at += 4 + length;
			}
		}
	}

	void release() throws IOException {
		writePdu(0x05, new byte[4]);
		readPdu();
		close();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	private byte[][] readPdu() throws IOException {
		int type = in.readUnsignedByte();
		in.readUnsignedByte();
		int length = in.readInt();
		byte[] body = new byte[length];
		in.readFully(body);
		return new byte[][]{{(byte) type}, body};
	}

	private void writePdu(int type, byte[] body) throws IOException {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(type);
		pdu.write(0);
		writeInt(pdu, body.length);
		pdu.write(body);
		out.write(pdu.toByteArray());
		out.flush();
	}

	private static byte[] aeTitle(String title) {
		byte[] b = new byte[16];
		java.util.Arrays.fill(b, (byte) ' ');
		byte[] t = title.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, b, 0, Math.min(16, t.length));
		return b;
	}

	private static void item(ByteArrayOutputStream out, int type, byte[] value) throws IOException {
		out.write(type);
		out.write(0);
		writeShort(out, value.length);
		out.write(value);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v >> 8);
		out.write(v);
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		writeShort(out, v >>> 16);
		writeShort(out, v & 0xffff);
	}
}
