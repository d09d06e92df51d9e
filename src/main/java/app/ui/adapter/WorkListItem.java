package app.ui.adapter;

import org.dcm4che3.data.Attributes;

/** A worklist entry found by a query. */
public class WorkListItem {
	public Attributes attributes;
	public boolean selected;
}
