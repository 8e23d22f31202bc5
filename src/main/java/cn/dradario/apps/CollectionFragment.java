/*
 * Shows a list of collections whose kind is chosen by requestId. The first load asks ApiClient for
 * SimpleInfo items with that id and offset 0, and the items feed an AlbumAdapter. A click opens
 * UserCollectionActivity for the chosen item. requestId is written to the instance state and read
 * back in onActivityCreated, because the no-argument constructor used on recreation leaves it at
 * 0.
 */
package cn.dradario.apps;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dradario.apps.activity.UserCollectionActivity;
import cn.dradario.apps.activity.YonXiActivity;

import java.util.ArrayList;

public class CollectionFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener {
	private int requestId;

	/**
	 * 默认构造函数
	 */
	public CollectionFragment() {
	}

	/**
	 * @param id
	 *            作为判断加载数据种类的标识
	 */
	public CollectionFragment(int id) {
		this.requestId = id;
	}

	@Override
	public View createView() {
		return super.createView();
	}

	@Override
	void initAdapter() {
		Resources res = getActivity().getResources();
		Drawable drawable = res.getDrawable(R.drawable.mask);
		// The adapter is also registered below as the scroll listener, so it receives the list's
		// scroll events as well as supplying rows.
		adapter = new AlbumAdapter(getActivity(), items, drawable);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 设置滚动监听器
		listView.setOnScrollListener(adapter);
	}

	SimpleInfo[] loadItems() {
		return ApiClient.getInstance(context).getSimpleInfo(
				requestId, 0);
	}

	@Override
	int getItemCount(ArrayList infos) {
		return 0;
	}

	SimpleInfo[] emptyItems() {
		return null;
	}

	@Override
	Object[] loadMoreData() {
		return emptyItems();
	}

	@Override
	Object[] loadFirstData() {
		return loadItems();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			requestId = savedInstanceState.getInt("requestId");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SimpleInfo simpleInfo = (SimpleInfo) items.get(position);
		// fromPage is 0 when the host is YonXiActivity and 1 for any other activity.
		int fromPage = getActivity() instanceof YonXiActivity ? 0 : 1;
		UserCollectionActivity.start(getActivity(), simpleInfo,
				fromPage);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("requestId", requestId);
	}
}
