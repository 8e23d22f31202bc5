package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dradario.apps.ui.R;

/**
 * 评分项
 */
public class Rating extends LinearLayout {
	/**
	 * 默认最大分数
	 */
	private int maxRating = 10;
	private Context context;

	public Rating(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Rating(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 初始化评分信息
	 */
	private void init() {
		this.setOrientation(HORIZONTAL);
		this.setGravity(android.view.Gravity.CENTER);
		// set the default rating
		this.setRating(3f);
	}

	/**
	 * 设置最大分数
	 * 
	 * @param max
	 */
	public void setMaxRating(int max) {
		// The stars are not redrawn here; the new maximum applies on the next setRating.
		maxRating = max;
	}

	/**
	 * 设置当前分数
	 * 
	 * @param rating
	 */
	public void setRating(float rating) {

		// Clears the old stars so that repeated calls do not stack them.
		this.removeAllViews();

		// do some input checking and error correction
		if (rating < 0 || rating > maxRating)
			rating = 0;

		// map the rating value onto five stars
		float stars = (float) rating * 5 / maxRating;
		// Maps onto five stars. With a maximum of 10 and a rating of 7, stars is 3.5, giving 3 full
		// stars, 1 half star and 1 empty star. Out-of-range values become five empty stars.
		int fullStars = (int) stars;
		float fraction = stars - fullStars;
		int halfStars = 0;

		// a fraction above 0.75 counts as a full star, one below 0.25 is
		// dropped, anything in between gives a half star
		if (fraction > 0.75) {
			fullStars++;
		} else if (fraction < 0.25) {
		} else {
			halfStars = 1;
		}
		// fullStars is at most 5 and a half star only comes with a fraction, so exactly five views are
		// always added.
		int emptyStars = 5 - fullStars - halfStars;

		for (int i = 0; i < fullStars; i++) {
			ImageView v = new ImageView(context);
			v.setImageResource(R.drawable.vote_star_full);
			this.addView(v);
		}
		for (int i = 0; i < halfStars; i++) {
			ImageView v = new ImageView(context);
			v.setImageResource(R.drawable.vote_star_half);
			this.addView(v);
		}
		for (int i = 0; i < emptyStars; i++) {
			ImageView v = new ImageView(context);
			v.setImageResource(R.drawable.vote_star_none);
			this.addView(v);
		}
	}
}
