/*
 * Lists apps for one request id, paging through ApiClient.getAppInfo and opening a GameInfoDialog
 * for a tapped row. BaseListFragment's load threads call loadFirstData and loadMoreData, which
 * pass straight to the page methods. requestId is kept across recreation through the
 * instance-state bundle.
 */
package cn.dradario.apps;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dradario.apps.activity.YingYongActivity;

public class AppListFragment extends BaseAppListFragment {
	/**
	 * Sent as the first argument of every getAppInfo call. It is zero when the no-argument
	 * constructor is used and nothing is restored.
	 */
	private int requestId;
	public AppListFragment(){}
	public AppListFragment(int requestId){
		this.requestId = requestId;
	}
	
	AppInfo[] loadFirstPage() {
		return ApiClient.getInstance(context).getAppInfo(requestId,0,null);
	}

	AppInfo[] loadNextPage() {
		// The offset is the number of rows already in the adapter, so after 20 loaded rows the
		// next request starts at 20.
		return ApiClient.getInstance(context).getAppInfo(requestId,  adapter.getCount(),null);
	}
    @Override
	Object[] loadMoreData() {
		return  loadNextPage();
	}
	@Override
	Object[] loadFirstData() {
		return  loadFirstPage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState!=null){
			requestId = savedInstanceState.getInt("requestId");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list=(ListView) parent;//要减去header的数目
		Logger.log("OnItemClick position=="+(position-list.getHeaderViewsCount()));
		// Positions count header views, so with one header a tap at position 3 reads items index
		// 2.
		AppInfo info = (AppInfo) items.get(position-list.getHeaderViewsCount());
		if(info!=null){
			int type = UserAction.ACTION_CLICK_ZUIXIN;
			// Clicks made inside YingYongActivity are recorded with a separate action type.
			if(getActivity() instanceof YingYongActivity){
				type  = UserAction.ACTION_CLICK_ZUIXIN_YY;
			}
			UserAction action = new UserAction(info.id,type);

			new GameInfoDialog(context,info.id,action).loadGameInfo();
		}
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt("requestId", requestId);
    }

}
