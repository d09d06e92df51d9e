package app.ui.dicom;

/** The outcome of pinging a DICOM peer before talking to it: ping's exit code and output. */
public class UploadResult {
	public int exitCode;
	public String output;
	public String host;
}
