/*
 * A clickable TextView that is registered with the SearchWordController singleton for exactly as
 * long as it is attached; showHint only sets the hint text.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.SearchWordController;
import cn.dradario.apps.activity.SearchKeywordActivity;

/**
 * Search box that shows the rotating hint word while attached; a tap opens the search screen.
 */
public class SearchView extends TextView implements View.OnClickListener {

	public SearchView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void showHint(String word) {
		setHint(word);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Given the application context, not an activity's.
		SearchWordController.getInstance(getContext().getApplicationContext()).addView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before the superclass detach, so each attach is paired with one removal.
		SearchWordController.getInstance(getContext().getApplicationContext()).removeView(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a new SearchKeywordActivity from the view's context.
		getContext().startActivity(new Intent(getContext(), SearchKeywordActivity.class));
	}
}
