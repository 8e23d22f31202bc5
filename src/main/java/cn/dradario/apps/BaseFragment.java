/*
 * Base for fragments that build their own view in createView and show load state through a
 * LoadingView and a BaseDialog. onCreate builds the dialog. onCreateView stores the inflater and
 * its context and then calls createView. onActivityCreated then switches loadingView to progress,
 * so a subclass must assign loadingView inside createView. setupRetry wires a retry button that
 * puts progress back and calls loadData again.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dradario.apps.ui.LoadingView;

public abstract class BaseFragment extends Fragment {

	protected LoadingView loadingView;
	protected LayoutInflater inflater;
	private BaseDialog loadingDialog;
	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		this.inflater = inflater;
		return createView();
	}

	public abstract View createView();

	public abstract void loadData();

	protected void setupRetry() {
		loadingView.showRetry(new FragmentRetryListener(this));
	}

	protected void showLoading() {
		loadingView.showNoData();
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing while loadingDialog is null; onCreate fills it through initDialog before any
	 * view exists.
	 */
	public void setLoading(boolean isLoading) {
		if (loadingDialog != null) {
			if (isLoading) {
				loadingDialog.show();
			} else {
				loadingDialog.dismiss();
			}
		}
	}
	
	
	public void initDialog() {
		loadingDialog = new BaseDialog(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on the subclass having set loadingView in createView, which runs earlier in the
		// lifecycle.
		loadingView.showProgress();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog();
	}

}
