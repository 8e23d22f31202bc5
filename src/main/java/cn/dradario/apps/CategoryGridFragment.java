/*
 * Shows one category's items in a grid, filled by FaceIconAdapter from the items list and adapter
 * fields held by BaseListFragment. loadFirstData asks ApiClient.getSimpleInfo for this categoryId
 * with a count argument of 0, and loadMoreData answers null. onDataLoaded hides the loading view,
 * shows the grid and hands the items to the adapter. A tapped cell opens CategoryActivity for that
 * item, and categoryId survives recreation under the saved-state key "requestId".
 */
package cn.dradario.apps;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dradario.apps.activity.CategoryActivity;
import cn.dradario.apps.activity.YonXiActivity;
import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;

public class CategoryGridFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener {

    private GridView gridView;
    private int categoryId;


    public CategoryGridFragment() {
    }


    /**
     * Sets the category to request; the no-argument constructor leaves it 0 until
     * onActivityCreated restores a saved value.
     */
    public CategoryGridFragment(int categoryId) {
        this.categoryId = categoryId;
    }


    @Override
    public View createView() {

        View view = inflater.inflate(R.layout.category_grid_view, null);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        return view;
    }

    @Override
    void initAdapter() {
        Resources resources = getResources();
        Drawable divider = resources.getDrawable(R.drawable.app_list_divider);
        // The adapter also receives the grid's scroll events, set two lines below, besides
        // supplying its cells.
        adapter = new FaceIconAdapter(context, items, divider);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(adapter);
    }


    SimpleInfo[] getItems() {
        ApiClient apiClient = ApiClient.getInstance(context);
        int count = 0;
        return apiClient.getSimpleInfo(categoryId, count);
    }


    SimpleInfo[] getFallbackItems() {
        return null;
    }


    @Override
    public void onDataLoaded() {
        hideLoading();
        gridView.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }


    @Override
    protected void hideList() {
        gridView.setVisibility(View.GONE);
    }


    @Override
    protected void showList() {
        gridView.setVisibility(View.VISIBLE);
    }


    @Override
    Object[] loadMoreData() {
        return getFallbackItems();
    }


    @Override
    Object[] loadFirstData() {
        return getItems();
    }


    @Override
    int getItemCount(ArrayList items) {
        return 0;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the saved id replaces the constructor value; on a first start
        // savedInstanceState is null and the constructor value stays.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getInt("requestId");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SimpleInfo item = (SimpleInfo) items.get(position);

        FragmentActivity activity = getActivity();
        Logger.log("activity:" + activity);
        // Both branches below overwrite this: 0 when the host is YonXiActivity, 1 for any other
        // activity, and CategoryActivity.start receives the result.
        int fromPage = 1;
        if (activity instanceof YonXiActivity) {
            fromPage = 0;
        } else {
            fromPage = 1;
        }
        CategoryActivity.start(context, item, fromPage);

    }




    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Written under the same key that onActivityCreated reads back.
        outBundle.putInt("requestId", categoryId);
    }
}
