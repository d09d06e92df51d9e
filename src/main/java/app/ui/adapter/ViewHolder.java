package app.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The views of one list row, found once by id. */
public class ViewHolder {
	public View row;
	public SparseArray<View> views = new SparseArray<>();

	public ViewHolder(View row) {
		this.row = row;
	}

	public View findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = row.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, CharSequence text) {
		((TextView) findView(viewId)).setText(text);
	}
}
