/*
 * Binds a list of Receive records to list rows, each row showing the record's content and its date
 * formatted as hours:minutes:seconds. getView inflates the row layout only when no recycled view
 * is offered. It caches the two TextViews in a ViewHolder kept as the view's tag, so later calls
 * only rebind the text.
 */
package quarero.redo.ble8.readwrite2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletro.oldmen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DataAdapter extends BaseAdapter {

	private ArrayList<Receive> list;
	private Context context;
	/**
	 * Uses a 24-hour clock, e.g. 14:05:09, and one instance is shared by every row of this
	 * adapter.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	
	public DataAdapter(ArrayList<Receive> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_scale_data, null, false);
			holder.content = (TextView) convertView.findViewById(R.id.scale_data_content);
			holder.date = (TextView) convertView.findViewById(R.id.scale_data_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Receive r = (Receive) getItem(position);
		holder.content.setText(r.content);
		holder.date.setText(sdf.format(r.date));
		return convertView;
	}

	private class ViewHolder {
		TextView content;
		TextView date;
	}
	
}
