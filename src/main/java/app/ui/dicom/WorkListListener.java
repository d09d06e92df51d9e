package app.ui.dicom;

import org.dcm4che3.data.Attributes;

/** Receives the worklist entries of a query, on the query's thread: each match, then null when it ends. */
public interface WorkListListener {
	void onResult(Attributes match);

	void onError(Exception e);
}
