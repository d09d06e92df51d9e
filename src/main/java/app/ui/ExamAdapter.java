/*
 * List adapter that shows exam names. Each item is the name of a string resource, which is
 * resolved to text when its row is bound. Rows reuse their views through a ViewHolder kept as the
 * view's tag.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.contec.CMS1600VET.R;

import java.util.List;

public class ExamAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;

    public ExamAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the item id.
        return (long) index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in. The holder is stored as the
        // tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.examination_view, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.examination_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String key = items.get(position);
        // getIdentifier returns 0 for a key with no matching string resource, and getString then
        // throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        String text = context.getResources().getString(resId);
        holder.nameView.setText(text);

        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
    }
}
