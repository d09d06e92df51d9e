package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contec.CMS1600VET.R;

import java.util.ArrayList;
import java.util.List;

/** A list of items shown in rows of dcm_list_item (two texts and a check mark), bound by the subclass. */
public abstract class ListAdapter<T> extends BaseAdapter {
	public Context context;
	public List<T> items = new ArrayList<>();

	public ListAdapter(Context context) {
		this.context = context;
	}

	public abstract void bindView(ViewHolder holder, Object item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dcm_list_item, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		bindView((ViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}
}
