/*
 * List adapter over four fixed strings added in the constructor, each shown in an
 * app_revelant_textview row. getView inflates a row only when no view is recycled and stores a
 * TextListHolder as its tag. Otherwise it reuses that holder, and in both cases it sets the title
 * from the item at that position.
 */
package cn.dradario.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends BaseAdapter {
	protected Context context;
	private LayoutInflater inflater;
	private List items = new ArrayList<String>(); // 数据字段

	public TextListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		items.add("QQ");
		items.add("单机游戏好好玩啊");
		items.add("你好");
		items.add("是的霜");
	}

	/**
	 * 数据数量
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns null for every position, so item lookups through the adapter yield nothing.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 
	 * 创建视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextListHolder holder = null;

		if (convertView == null) {
			holder = new TextListHolder(this);
			convertView = inflater.inflate(R.layout.app_revelant_textview, null, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.revelant_name_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was set when it was first inflated.
			holder = (TextListHolder) convertView.getTag();
		}
		holder.titleView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
