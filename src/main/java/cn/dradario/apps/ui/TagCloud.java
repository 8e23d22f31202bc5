/*
 * Places text tags in an AbsoluteLayout and animates them from one shared centre point out to
 * scattered targets. The constructor sizes the area from the display and builds ten TagPosition
 * slots with randomised targets, indexed by tag number. setTags then creates one TextView per
 * text, each with a random colour and size, and precomputes a fade-and-move AnimationSet for it.
 * startAnimations, which needs setTags to have run first, plays those sets. When each animation
 * ends, TagAnimationListener calls applyPosition to pin the view at its target.
 */
package cn.dradario.apps.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import cn.dradario.apps.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagCloud {
	private Activity activity;
	private AbsoluteLayout container;
	/**
	 * Raw list; each entry is cast to CharSequence when a tag is filled.
	 */
	private List tagTexts;
	private List<TagPosition> tagPositions;
	private TranslateAnimation newPosition;
	private AlphaAnimation alpha;
	private float density;
	private int[] textSizes;
	/**
	 * Eight colours; each tag gets one picked at random.
	 */
	private int[] colors = new int[] {Color.parseColor("#5bcc00"),Color.parseColor("#d17700"),Color.parseColor("#2fe0ed"),Color.parseColor("#ffa800"),Color.parseColor("#b4ff00"),Color.parseColor("#e000a3"),Color.parseColor("#007eff"),Color.parseColor("#eb3417") };
	
	BusyListener listener;
	private int containerWidth;
	private int containerHeight;
	
	private TextView[] tagViews;
	private AnimationSet[] animationSets;
	
	public TagCloud(Activity activity,AbsoluteLayout  container,BusyListener listener,int top) {
		this.activity = activity;
		this.container = container;
		this.listener=listener;
		DisplayMetrics m = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(m);
		// The usable area is 90% of the screen width, e.g. 1080 px gives 972, and its height is
		// whatever lies below top.
		containerWidth = (int) (m.widthPixels*0.90);
		containerHeight = (m.heightPixels - top);
		density = m.scaledDensity;
		
		textSizes = new int[] { 
				dpToPx(12),
				dpToPx(13),
				dpToPx(14),
				dpToPx(15),
				dpToPx(16)};
		tagPositions = new ArrayList<TagPosition>();
		// Must run after the size fields are set, because every origin and target is derived from
		// containerWidth and containerHeight.
		createPositions();
	}
	
	/**
	 * Adds 5 px to the DensityUtils.dpToPx result when the display density is 1 or less.
	 */
	private int dpToPx(int dp){
		float xhdpi = this.activity.getResources().getDisplayMetrics().density;
		if(xhdpi<=1){
			return DensityUtils.dpToPx(activity, dp)+5;
		}else {
			return DensityUtils.dpToPx(activity, dp);
		}
	}
	
	/**
	 * Keeps the view's current width and height and swaps in the target x and y. The view must
	 * already carry AbsoluteLayout.LayoutParams, as addTagViews gives it.
	 */
	final void applyPosition(TextView view,int index){
		int left = tagPositions.get(index).getTargetX();
		int top = tagPositions.get(index).getTargetY();
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
		AbsoluteLayout.LayoutParams newPosition = new AbsoluteLayout.LayoutParams(p.width,p.height,left,top);  
		view.setLayoutParams(newPosition);
	}
	/**
	 * 
	 * @param tagView 待移动的view
	 * @param index	标签序号
	 * @param textSize 文字大小
	 */
	private void animateTag(TextView tagView,final int index, final int textSize) {
		float xFrom = tagPositions.get(index).getOriginX();
		float yFrom = tagPositions.get(index).getOriginY();
		float xTo = tagPositions.get(index).getTargetX();
		float yTo = tagPositions.get(index).getTargetY();
		
		// Width is measured with the view's paint, so the text size has to be set before this
		// call.
		float newWidth = tagView.getPaint().measureText(tagView.getText().toString());
		// Text that would run past the right edge pulls the target left by the overflow. Example:
		// width 972, xTo 900 and a 120 px text give an overflow of 48 and xTo 852. If the shift
		// would go below 0, the original target is kept.
		if(newWidth+xTo>containerWidth){
			float overflow = newWidth+xTo-containerWidth;
			xTo = xTo - overflow;
			if(xTo<0){
				xTo = (int)tagPositions.get(index).getTargetX();
			}
			// The adjusted x is written back so applyPosition uses the same x the animation ends
			// at.
			tagPositions.get(index).setTargetX((int)xTo);
		}
		
		// The offsets are relative to the view's layout position, which addTagViews sets to the
		// origin.
		newPosition = new TranslateAnimation(
				0, xTo - xFrom,
				0, yTo - yFrom);
		newPosition.setDuration(1000);
		newPosition.setFillBefore(false);
		// fillAfter holds the view at the end point until the listener replaces the transform with
		// real layout parameters.
		newPosition.setFillAfter(true);
		newPosition.setAnimationListener(new TagAnimationListener(this,tagView,index));
		//渐显
		alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(1000);
		//组合动画
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(newPosition);
		// Stored by tag index so startAnimations can pair each view with its set.
		this.animationSets[index] = animationSet;
	}



	private void fillTag(TextView tagView,int index) {
		if (tagView != null) {
			tagView.setText((CharSequence) tagTexts.get(index));
			Random r = new Random();
			tagView.setTextColor(colors[r.nextInt(colors.length)]);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[r.nextInt(textSizes.length)]);
			// Text and size are applied before animateTag because it measures the text; the
			// textSize argument passed here is a separate random draw.
			animateTag(tagView,index,textSizes[r.nextInt(textSizes.length)]);
		}
	}

	/**
	 * Returns the same list held in tagPositions. Example with a 972 x 1100 area: length 486,
	 * rowSpacing 100, and every tag starting at (466, 500).
	 */
	private List createPositions() {
		// 设置标签初始位置
		int length = containerWidth / 2;// 控件宽度
		int highHeight = containerHeight / 5;//控件高度上边
		int rowSpacing = containerHeight / 11;//标签间距
		
		int startX = containerWidth/2 - 20;//x位置
		int startY = containerHeight / 2 - 50;//y位置
		
		Random r = new Random();
		TagPosition tp =new TagPosition(this);//所有标签初始位置相同，在中间位置
		// Random.nextInt throws for a bound of zero or less, so the bounds here (length / 2, / 3,
		// / 4) require containerWidth of at least 8.
		tp.setTargetX(r.nextInt(length / 2)); //随机变换标签目标位置
		tp.setTargetY(r.nextInt(20));
		tp.setOriginX(startX);
		tp.setOriginY(startY);
		tagPositions.add(tp);
		
		TagPosition tp1 = new TagPosition(this);
		// Slots alternate between a left and a right column, each one row of rowSpacing further
		// down; e.g. with length 486 this target x falls in 729..849.
		tp1.setTargetX((length * 3 / 2 + r.nextInt(length / 4)));
		tp1.setTargetY(rowSpacing);
		tp1.setOriginX(startX);
		tp1.setOriginY(startY);
		tagPositions.add(tp1);

		TagPosition tp2 = new TagPosition(this);
		tp2.setTargetX(length + r.nextInt(length / 4));
		tp2.setTargetY(rowSpacing*2);
		tp2.setOriginX(startX);
		tp2.setOriginY(startY);
		tagPositions.add(tp2);

		TagPosition tp3 = new TagPosition(this);
		tp3.setTargetX((length * 3 / 2) + r.nextInt(length / 3));
		tp3.setTargetY(rowSpacing*3);
		tp3.setOriginX(startX);
		tp3.setOriginY(startY);
		tagPositions.add(tp3);

		TagPosition tp4 = new TagPosition(this);
		tp4.setTargetX(r.nextInt(length / 3));
		tp4.setTargetY(rowSpacing*4);
		tp4.setOriginX(startX);
		tp4.setOriginY(startY);
		tagPositions.add(tp4);

		TagPosition tp5 = new TagPosition(this);
		tp5.setTargetX((length * 4 / 3) + r.nextInt(length / 3));
		tp5.setTargetY(rowSpacing*5);
		tp5.setOriginX(startX);
		tp5.setOriginY(startY);
		tagPositions.add(tp5);
		
		TagPosition tp6 = new TagPosition(this);
		tp6.setTargetX(r.nextInt(length / 3));
		tp6.setTargetY(rowSpacing*6);
		tp6.setOriginX(startX);
		tp6.setOriginY(startY);
		tagPositions.add(tp6);

		TagPosition tp7 = new TagPosition(this);
		tp7.setTargetX((length * 5 / 3) + r.nextInt(length / 2));
		tp7.setTargetY(rowSpacing*7);
		tp7.setOriginX(startX);
		tp7.setOriginY(startY);
		tagPositions.add(tp7);

		TagPosition tp8 = new TagPosition(this);
		tp8.setTargetX(r.nextInt(length / 3));
		tp8.setTargetY(rowSpacing*8);
		tp8.setOriginX(startX);
		tp8.setOriginY(startY);
		tagPositions.add(tp8);

		TagPosition tp9 = new TagPosition(this);
		// The last slot is nudged 20 px right and 30 px up from its plain row position.
		tp9.setTargetX((length * 3 / 2) + r.nextInt(length / 3)+20);
		tp9.setTargetY(rowSpacing*9-30);
		tp9.setOriginX(startX);
		tp9.setOriginY(startY);
		tagPositions.add(tp9);
		return tagPositions;
	}
	
	/**
	 * Relies on setTags having sized tagViews and animationSets. Each index also needs a slot in
	 * tagPositions, which holds ten.
	 */
	private void addTagViews(){
		if(tagTexts != null && tagTexts.size()>0){
			for(int i = 0;i<tagTexts.size();i++){
				TextView tagView = new TextView ( activity);
				fillTag(tagView,i);
				// Each view starts at its origin; the animation then carries it to its target.
				AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,  
				        ViewGroup.LayoutParams.WRAP_CONTENT, tagPositions.get(i).getOriginX(),  tagPositions.get(i).getOriginY());  
				tagView.setSingleLine(true);
				tagView.setPadding(2,2,2,2);
				tagView.setLayoutParams(p);
				container.addView(tagView);
				this.tagViews[i]=tagView;
			}
		}
	}
	/**
	 * tagTexts must be non-null. An empty list clears the container and leaves both arrays with
	 * length 0, so startAnimations does nothing.
	 */
	public void setTags(List tagTexts) {
		this.tagTexts = tagTexts;
		container.removeAllViews();
		container.invalidate();
		this.animationSets = new AnimationSet[this.tagTexts.size()];
		this.tagViews = new TextView [this.tagTexts.size()];
		addTagViews();
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as overlapping: (0,0,10,10) and
	 * (10,0,5,5) return true because 10 <= 10.
	 */
	public boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2,
			int w2, int h2) {
		return ((x2 <= (x1 + w1)) && (y2 <= (y1 + h1))
				&& ((x2 + w2) >= x1) && ((y2 + h2) >= y1));
	}
	
	public TextView[] getTagViews() {
		return tagViews;
	}
	
	/**
	 * Each view plays the set built for its own index.
	 */
	public void startAnimations(){
		for(int i = 0 ;i<this.tagViews.length;i++){
			this.tagViews[i].startAnimation(this.animationSets[i]);
		}
	}
}
