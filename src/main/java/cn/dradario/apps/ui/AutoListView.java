/*
 * A ListView that accepts only a LoadMoreAdapter and registers itself as that adapter's load-more
 * listener. While more data is expected, it shows a caller-supplied loading footer. The loading
 * flag tracks whether that footer is attached, so onHasMoreData adds it at most once until
 * onNoMoreData removes it and clears the flag.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.dradario.apps.LoadMoreAdapter;
import cn.dradario.apps.LoadMoreListener;

public class AutoListView extends ListView implements LoadMoreListener {
	private LoadMoreAdapter loadAdapter;
	private View loadingView;
	private boolean loading = false;

	public AutoListView(Context context) {
		super(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onNoMoreData() {
		// The flag is cleared even when no loading view was set.
		if (this.loadingView != null) {
			removeFooterView(this.loadingView);
		}
		this.loading = false;
	}

	@Override
	public void onHasMoreData() {
		if ((!this.loading) && (this.loadingView != null)) {
			addFooterView(this.loadingView);
			this.loading = true;
		}
	}

	public boolean isLoading() {
		return this.loading;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof LoadMoreAdapter)) {
			throw new IllegalArgumentException(AutoListView.class.getSimpleName() + " must use adapter of type " + LoadMoreAdapter.class.getSimpleName());
		}

		// Unhooks the previous adapter so it can no longer add or remove this view's footer; the
		// scroll listener is cleared too.
		if (this.loadAdapter != null) {
			this.loadAdapter.setLoadMoreListener(null);
			setOnScrollListener(null);
		}
		this.loadAdapter = ((LoadMoreAdapter) adapter);
		((LoadMoreAdapter) adapter).setLoadMoreListener(this);
		// a temporary footer lets footers be added after the adapter is set
		View view = new View(getContext());
		super.addFooterView(view);
		super.setAdapter(adapter);
		super.removeFooterView(view);
	}

	/**
	 * Must be called before onHasMoreData, otherwise no footer is shown.
	 */
	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}
}
