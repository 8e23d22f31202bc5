/*
 * List adapter for GameInfoActivity that shows each string of a fixed array in one inflated row
 * layout, using the position as the item id. Each new row stores a ViewHolder as its tag. Recycled
 * rows reuse that holder, so the TextView lookup runs only when a row is first inflated.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dradario.apps.R;

class StringListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private String[] items;

	private Context context;

	final GameInfoActivity activity;

	public StringListAdapter(GameInfoActivity activity,
			String[] items, Context context) {
		super();
		this.activity = activity;
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// items must be non-null; the list has exactly one row per array element.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the parent's layout params are not applied to the
			// row's root.
			convertView = inflater.inflate(R.layout.activity_gameinfo_item,
					null);
			holder = new ViewHolder(this);
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_item);

			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder from when it was inflated above.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(items[position]);
		return convertView;
	}

}
