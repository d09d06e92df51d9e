package app.ui.adapter;

/** A saved DICOM file in the send list. */
public class DicomItem {
	public String path;
	public boolean selected;
}
