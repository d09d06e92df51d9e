package app.ui.dicom;

/** Counts of one upload of the selected studies. */
public class UploadSummary {
	public int total;
	public int succeeded;
	public int failed;
}
