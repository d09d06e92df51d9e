package app.core.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 保存记录列表一行的控件
 */
public class ViewHolder {
	public TextView idView;
	public TextView nameView;
	public TextView ageView;
	public TextView sexView;
	public TextView timeView;
	public ImageView imageView;
}
