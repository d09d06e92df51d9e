package app.ui.dicom;

import org.dcm4che3.data.Attributes;

/**
 * Queries a Modality Worklist SCP (C-FIND) for the scheduled steps matching a patient name, id,
 * start-date range and performing physician, and hands each match to the listener.
 */
public class WorkListTask extends Thread {
	static final String MODALITY_WORKLIST_FIND = "1.2.840.10008.5.1.4.31";

	public String patientName, patientId, startDate, endDate, physician;
	public String host, calledAeTitle, callingAeTitle;
	public int port;
	public WorkListListener listener;

	public WorkListTask(String patientName, String patientId, String startDate, String endDate, String physician,
			String host, int port, String calledAeTitle, String callingAeTitle, WorkListListener listener) {
		this.patientName = patientName;
		this.patientId = patientId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.physician = physician;
		this.host = host;
		this.port = port;
		this.calledAeTitle = calledAeTitle;
		this.callingAeTitle = callingAeTitle;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Association as = Association.open(host, port, calledAeTitle, callingAeTitle,
					MODALITY_WORKLIST_FIND, Association.EXPLICIT_LITTLE);
			try {
				Attributes rq = new Attributes();
				rq.setString(0x00000002, "UI", MODALITY_WORKLIST_FIND);
				rq.setInt(0x00000100, "US", 0x0020);           // C-FIND-RQ
				rq.setInt(0x00000110, "US", 1);
				rq.setInt(0x00000700, "US", 0);
				rq.setInt(0x00000800, "US", 0);
				as.send(rq, identifier().encode(true));
				while (true) {
					Attributes[] rsp = as.receive();
					int status = rsp[0].getInt(0x00000900, -1);
					if (status == 0xFF00 || status == 0xFF01) {
						listener.onResult(rsp[1]);
					} else if (status == 0) {
						break;
					} else {
						throw new java.io.IOException("C-FIND failed, status 0x" + Integer.toHexString(status));
					}
				}
				as.release();
			} finally {
				as.close();
			}
			listener.onResult(null);
		} catch (Exception e) {
			listener.onError(e);
		}
	}

	/** The keys to match and the keys the freeze screen reads back. */
	private Attributes identifier() {
		Attributes keys = new Attributes();
		keys.setString(0x00080050, "SH", "");                  // AccessionNumber
		keys.setString(0x00080090, "PN", "");                  // ReferringPhysicianName
		keys.setString(0x00100010, "PN", wildcard(patientName));
		keys.setString(0x00100020, "LO", patientId);
		keys.setString(0x00100030, "DA", "");                  // PatientBirthDate
		keys.setString(0x00100040, "CS", "");                  // PatientSex
		keys.setString(0x00102000, "LO", "");                  // MedicalAlerts
		keys.setString(0x00102110, "LO", "");                  // Allergies
		keys.setString(0x00321032, "PN", "");                  // RequestingPhysician
		Attributes step = new Attributes();
		step.setString(0x00080060, "CS", "");                  // Modality
		step.setString(0x00400002, "DA", dateRange());
		step.setString(0x00400003, "TM", "");
		step.setString(0x00400006, "PN", wildcard(physician));
		step.setString(0x00400007, "LO", "");
		step.setString(0x00400009, "SH", "");
		step.setString(0x00400010, "SH", "");
		keys.newSequence(0x00400100).add(step);
		return keys;
	}

	private static String wildcard(String value) {
		return value == null || value.isEmpty() ? "" : value + "*";
	}

	/** yyyyMMdd-yyyyMMdd from the dates given in any punctuation; an open end stays open. */
	private String dateRange() {
		String from = digits(startDate), to = digits(endDate);
		return from.isEmpty() && to.isEmpty() ? "" : from + "-" + to;
	}

	private static String digits(String date) {
		return date == null ? "" : date.replaceAll("[^0-9]", "");
	}
}
