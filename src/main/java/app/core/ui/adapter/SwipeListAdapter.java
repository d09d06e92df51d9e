package app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.mimero.pvus_android.list.SwipeLayout;

import java.util.List;

/**
 * 侧滑列表的适配器：行根布局为 SwipeLayout，菜单项由 addMenuItem 加入
 */
public abstract class SwipeListAdapter<T> extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(int position, View row);
	}

	public interface OnMenuClickListener {
		void onMenuClick(int position, View view);
	}

	public Context context;
	public List<T> list;
	public OnItemClickListener itemClickListener;
	public OnMenuClickListener menuClickListener;

	public SwipeListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void bindPosition(final View row, int position) {
		if (!(row instanceof SwipeLayout)) {
			return;
		}
		final SwipeLayout layout = (SwipeLayout) row;
		layout.position = position;
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(layout.position, row);
				}
			}
		});
	}

	public void addMenuItem(View row, final View menuItem) {
		if (!(row instanceof SwipeLayout)) {
			return;
		}
		final SwipeLayout layout = (SwipeLayout) row;
		// 复用的行已有此菜单项
		if (layout.menuLayout.findViewById(menuItem.getId()) != null) {
			return;
		}
		menuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.close();
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(layout.position, v);
				}
			}
		});
		layout.menuLayout.addView(menuItem);
	}
}
