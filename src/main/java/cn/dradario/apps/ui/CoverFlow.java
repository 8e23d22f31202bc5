package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import cn.dradario.apps.DensityUtils;

/**
 * A view that shows items in a Cover Flow mode.
 */
public class CoverFlow extends CoverAbsSpinner implements GestureDetector.OnGestureListener {

    /**
     * Animation duration.
     */
    int animationDuration = 2000;
    /**
     * Whether automatic scrolling is enabled.
     */
    /* friend */boolean autoScrollEnabled = true;
    /**
     * The position of the item that received the user's down touch.
     */
    /* friend */int pressedIndex;
    /**
     * Alpha applied to the items other than the selected one.
     */
    private float unselectedAlpha;
    /**
     * Used to measure and layout all our child.
     */
    private int gravity;
    /**
     * The selected item.
     */
    private View selectedView;
    /* friend */boolean reachedEdge;
    /**
     * Track whether a fling is processing or not.
     */
    /* friend */boolean isFlinging;
    /**
     * Whether the center or enter key has been pressed down.
     */
    private boolean centerKeyPressed;
    /* friend */long lastAutoScrollTime;
    /**
     * 固定左右边界值
     */ private int leftMost;
    private int rightMost;
    /**
     * Handler used to post the auto-scroll task.
     */
    /* friend */Handler handler = new Handler();
    private Camera camera = new Camera();
    /**
     * Context menu info of the last long-pressed item.
     */
    private CoverContextMenuInfo contextInfo;
    /* friend */int lastScrollDirection;
    /* friend */ boolean touchActive;
    /**
     * 图片与图片之间的间距
     */ private int spacing = 0;
    private View pressedView;
    private boolean firstScroll;
    private FlingRunnable flinger = new FlingRunnable(this);
    private Runnable centerRunnable = new ResetFlagTask(this);
    /**
     * Whether to call back to the item selected listener during a fling.
     */
    private boolean callbackDuringFling = true;
    /**
     * Whether a click on an unselected item calls back to the item click listener.
     */
    private boolean callbackOnUnselectedItemClick = true;
    /**
     * Scroll delay when performing normal scrolling.
     */
    private static final int SCROLL_DELAY = 250;
    /**
     * Z translation of the selected item.
     */ private static int ZOOM_DEPTH = -100;
    private int maxRotationAngle = 45;
    private GestureDetector gestureDetector;
    private Runnable autoScrollRunnable = new AutoScrollTask(this);

    public CoverFlow(Context context) {
        this(context, null);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(this); // 手势识别器
        gestureDetector.setIsLongpressEnabled(true);
        // 重新布局顺序
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Horizontal midpoint of the content area between the paddings. For example, width 720 with
     * paddings 20 and 40 gives (720 - 60) / 2 + 20 = 350.
     */
    private int getCenterOfGallery() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getViewCenter(View child) {
        return child.getLeft() + (child.getWidth() / 2);
    }

    /**
     * Scroll the view so that the selected item is centered.
     */
    /* package */final void snapToCenter() {
        // Nothing to center when there are no children or nothing has been selected yet.
        if (getChildCount() == 0 || selectedView == null)
            return;

        int selectedCenter = getViewCenter(selectedView);
        int galleryCenter = getCenterOfGallery();
        // A positive dx moves the selected child rightwards onto the center.
        int dx = galleryCenter - selectedCenter;
        if (dx != 0) {
            flinger.smoothScrollBy(dx);
        } else {
            // Already centered, so no scroll will run to finish the fling; finish it here so the
            // flag is cleared and the view redraws.
            onFlingFinished();
        }
    }

    /**
     * Clears isFlinging first and calls the superclass directly, so the override below, which
     * skips while flinging, is not consulted.
     */
    private void onFlingFinished() {
        if (isFlinging) {
            isFlinging = false;
            super.cancelFlingIfIdle();
        }
        invalidate();
    }

    /**
     * Scroll the view so that the middle-most child is selected.
     *
     * @see #selectedView
     */
    private void selectClosestChild() {
        // Reselects only when the current selection no longer covers the gallery center.
        if (selectedView != null) {
            // Find the child closest to the centre
            int centerOfGallery = getCenterOfGallery();
            boolean leftOrRight = selectedView.getLeft() > centerOfGallery
                    || selectedView.getRight() < centerOfGallery;
            if (leftOrRight) {
                int closestEdgeDistance = Integer.MAX_VALUE;
                int closestChildIndex = 0;
                // A child that spans the center wins at once. Otherwise the child with the nearest
                // edge wins, and on a tie the higher index is kept because the scan runs right to
                // left with a strict comparison.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (child.getLeft() <= centerOfGallery && child.getRight() >= centerOfGallery) {
                        closestChildIndex = i;
                        break;
                    } else {
                        int distance = Math.min(Math.abs(child.getLeft() - centerOfGallery),
                                Math.abs(child.getRight() - centerOfGallery));
                        if (distance < closestEdgeDistance) {
                            closestEdgeDistance = distance;
                            closestChildIndex = i;
                        }
                    }
                }
                // Child index plus firstPosition gives the adapter position.
                int newSelectedDataPosition = firstPosition + closestChildIndex;
                // newSelectedChildIndex <--> newSelectedDataPosition
                if (newSelectedDataPosition != selectedPosition) {
                    onItemSelected(newSelectedDataPosition);
                    setSelectedPositionInt(newSelectedDataPosition);
                    checkSelectionChanged();
                }
            }
        }
    }

    /**
     * Fills the gallery <em>to the left</em> of the current view list
     */
    private void fillToGalleryLeft() {

        int curPosition;
        int curRightEdge;
        final int childSpacing = spacing;
        final int galleryLeft = getPaddingLeft();

        // With existing children, filling continues from the left edge of child 0. Otherwise it
        // starts from position 0 at the right content edge.
        View prevIterationView = getChildAt(0);

        if (prevIterationView != null) {
            curPosition = firstPosition - 1;
            curRightEdge = prevIterationView.getLeft() - childSpacing;
        } else {
            curRightEdge = getRight() - getLeft() - getPaddingRight();
            reachedEdge = true;
            curPosition = 0;
        }
        View child;
        // Stops at the left padding or after adapter position 0, whichever comes first.
        while (curRightEdge > galleryLeft && curPosition >= 0) {
            child = makeAndAddView(curPosition, curPosition - selectedPosition,
                    curRightEdge, false);
            // Each child is prepended at index 0, so firstPosition must follow every add to keep
            // child index 0 mapped to it.
            firstPosition = curPosition;
            curRightEdge = child.getLeft() - childSpacing;
            curPosition--;
        }
    }

    /**
     * Fills the gallery <em>to the right</em> of the current view list.
     */
    private void fillToGalleryRight() {

        int curPosition;
        int curLeftEdge;
        final int childSpacing = spacing;
        // Right content edge in the view's own coordinates.
        final int galleryRight = getRight() - getLeft() - getPaddingRight();
        int numChildren = getChildCount();
        int numItems = itemCount;

        // With no children, getChildAt(-1) yields null and filling starts at the last item from
        // the left padding.
        View prevIterationView = getChildAt(numChildren - 1);

        if (prevIterationView != null) {
            curPosition = firstPosition + numChildren;
            curLeftEdge = prevIterationView.getRight() + childSpacing;
        } else {
            curPosition = itemCount - 1;
            firstPosition = curPosition;
            curLeftEdge = getPaddingLeft();
            reachedEdge = true;
        }

        // Stops at the right content edge or at the last adapter item.
        while (curLeftEdge < galleryRight && curPosition < numItems) {
            prevIterationView = makeAndAddView(curPosition,
                    curPosition - selectedPosition, curLeftEdge, true);
            // Set next start left & position.
            curLeftEdge = prevIterationView.getRight() + childSpacing;
            curPosition++;
        }
    }

    /**
     * Whenever we move to another item, ensure that no child view is pressed.
     */
    /* package */final void clearPressed() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.setPressed(false);
        }
        setPressed(false);
    }

    /**
     * Update the status of the list based on the state of the mSelectedPosition. CoverFlow's selected
     * view will be updated to reflect the new position.
     */
    private void updateSelectedView() {
        View oldSelectedView = selectedView;

        // When the selected position has no child, selectedView becomes null and the previously
        // selected view is left unchanged.
        int index = selectedPosition - firstPosition;
        View newSelectedView = getChildAt(index);
        selectedView = newSelectedView;
        if (newSelectedView != null) {
            newSelectedView.setSelected(true);
            newSelectedView.setFocusable(true);
            // Focus moves to the new selection only if this view already holds focus.
            if (hasFocus()) {
                newSelectedView.requestFocus();
            }
            // Here we explicitly de-select the last selected item.
            if (oldSelectedView != null && oldSelectedView != newSelectedView) {
                oldSelectedView.setSelected(false);
                oldSelectedView.setFocusable(false);
            }
        }
    }

    /**
     * Returns the child at the given position.
     * <p/>
     * Allow our Adapter a chance to recycle old Views.
     * Here, we re-use the Views that are no longer needed.
     * <p/>
     * Constructs a complete View and adds it to the layout.
     */
    private View makeAndAddView(int position, int selectedOffset, int x,
                                boolean fromLeft) {

        ImageView child;

        // Recycled views are keyed by adapter position, so they are reused only while the data set
        // is unchanged.
        if (!dataChanged) {
            // The adapter must supply ImageView children, and a fresh child's drawable must be a
            // BitmapDrawable for the cast below.
            child = (ImageView) recycler.get(position);
            if (child != null) {
                // Widen the tracked horizontal extent with the recycled view's bounds.
                int childleft = child.getLeft();
                rightMost =
                        Math.max(rightMost, childleft + child.getMeasuredWidth());
                leftMost = Math.min(leftMost, childleft);

                transformImage(child, selectedOffset, true, maxRotationAngle);
                setUpChild(child, selectedOffset, x, fromLeft);
                return child;
            }
        }
        child = (ImageView) adapter.getView(position, null, this);
        ((BitmapDrawable) child.getDrawable()).setAntiAlias(true);
        child.getDrawable();

        // CoverFlow's transform here...
        transformImage(child, selectedOffset, true, maxRotationAngle);
        setUpChild(child, selectedOffset, x, fromLeft);
        return child;
    }

    private void setUpChild(View child, int selectedOffset, int x, boolean fromLeft) {

        // Respect layout
        CoverFlowLayoutParams lp = (CoverFlowLayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (CoverFlowLayoutParams) generateDefaultLayoutParams();
        }
        // fromLeft true means x is the new child's left edge and the child goes after existing
        // ones; false means x is its right edge and it goes first.
        addViewInLayout(child, fromLeft ? -1 : 0, lp); // Appended when filling rightwards, prepended otherwise.
        // Only the child at offset 0 from the selected position starts out selected.
        child.setSelected(selectedOffset == 0);

        // Set up view state before measuring...
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                spinnerPadding.top + spinnerPadding.bottom, lp.height);
        // Spinner padding is subtracted so the child is measured against the inner area.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                spinnerPadding.left + spinnerPadding.right, lp.width);

        child.measure(childWidthSpec, childHeightSpec);

        // The child has been measured but not yet laid out, so measured sizes are needed here.
        int childTop = getChildTopOffset(child, true);
        int childBottom = childTop + child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int childLeft;
        int childRight;
        if (fromLeft) {
            childLeft = x;
            childRight = childLeft + childWidth;
        } else {
            childLeft = x - childWidth;
            childRight = x;
        }
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * outer selects measured sizes, which are usable before layout. Otherwise laid-out sizes are
     * used.
     */
    private int getChildTopOffset(View child, boolean outer) {
        int containerHeight;
        if (outer) {
            containerHeight = getMeasuredHeight();
        } else {
            containerHeight = getHeight();
        }
        int childHeight;
        if (outer) {
            childHeight = child.getMeasuredHeight();
        } else {
            childHeight = child.getHeight();
        }

        int childTop;
        // Matches exact gravity values only, so combined flags such as
        // CENTER_VERTICAL|CENTER_HORIZONTAL fall through to the default top of 0.
        switch (gravity) {
            case Gravity.TOP:
                childTop = spinnerPadding.top;
                break;
            case Gravity.CENTER_VERTICAL:
                int availableSpace = containerHeight - spinnerPadding.bottom - spinnerPadding.top - childHeight;
                // For example, container 400, paddings 10 and 10, child 300: available space is
                // 80, so top is 10 + 40 = 50.
                childTop = spinnerPadding.top + (availableSpace / 2);
                break;
            case Gravity.BOTTOM:
                childTop = containerHeight - spinnerPadding.bottom - childHeight;
                break;
            default:
                childTop = 0;
                break;
        }
        return childTop;
    }

    /**
     * Used to Transform the image.
     *
     * @param selectedOffset Whether the child you want to transform is either left or right
     *                       from the selected position.
     */
    private static void transformImage(ImageView child, int selectedOffset,
                                       boolean toRightSide, int maxRotationAngle) {

        // A new Camera per call, so no rotation or depth carries over between children.
        Camera cam = new Camera();
        // The image matrix is overwritten in place by getMatrix below.
        Matrix matrix = child.getImageMatrix();
        // Base push of 100 away from the viewer. ZOOM_DEPTH (-100) cancels it for the selected
        // item.
        cam.translate(0.0f, 0.0f, 100.0f);

        if (toRightSide) {
            // Items left of the selection turn one way and items right of it turn the other, by
            // the full angle.
            if (selectedOffset < 0) {
                cam.rotateY(maxRotationAngle);
            } else if (selectedOffset > 0) {
                cam.rotateY(-maxRotationAngle);
            } else {
                // Selected view will zoom in little.
                cam.translate(0.0f, 0.0f, CoverFlow.ZOOM_DEPTH);
            }
        } else if (selectedOffset == 0) {
            // The zoom applies only below 30 degrees. For example, 20 degrees gives -100 + 30 =
            // -70, a net depth of 30 after the base push.
            int absValue = Math.abs(maxRotationAngle);
            if (absValue < 30) {
                // Zoom varies with the rotation angle.
                cam.translate(0.0f, 0.0f, (float) (ZOOM_DEPTH + absValue * 1.5));
            }
            // With toRightSide false, only offset 0 is rotated; any other offset keeps only the
            // base push.
            cam.rotateY(maxRotationAngle);
        }

        cam.getMatrix(matrix);

        // Center the transformation on the image and scale the drawable to the view size.
        int imageHeight = child.getLayoutParams().height;
        int imageWidth = child.getLayoutParams().width;
        // Layout params must hold explicit pixel sizes, because they serve as the target size of
        // the drawable.
        int intrinsicHeight = child.getDrawable().getIntrinsicHeight();
        int intrinsicWidth = child.getDrawable().getIntrinsicWidth();

        // pre calls act on points first: the drawable is scaled to the view size, its center moved
        // to the origin, and then the camera transform is applied. The postTranslate moves it
        // back. For example, a view 200 wide with a drawable 100 wide gives a scale of 2 and a
        // pivot at 100.
        matrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        matrix.preScale((float) imageWidth / intrinsicWidth, (float) imageHeight / intrinsicHeight);
        matrix.postTranslate((imageWidth / 2), (imageHeight / 2));
    }

    /**
     * Remove views that are outside of the visible part of the Gallery.
     * Identify list of view objects which have been moved out of screen,
     * then add them to the recylbe list for reuse.
     */
    private void removeNonVisibleViews(boolean fromLeft) {

        int childCount = getChildCount();
        // Recycler keys are adapter positions, which are firstPosition plus the child index.
        int index = firstPosition;

        int delta = 0;
        int viewsDeleted = 0;

        // true means content moved left, so children are dropped from the start while their right
        // edge is left of the padding, stopping at the first visible child.
        if (fromLeft) {
            int paddingLeft = getPaddingLeft();
            for (int i = 0; i < childCount; i++, index++) {
                View child = getChildAt(i);
                if (child.getRight() >= paddingLeft) {
                    break;
                } else {
                    // Remove this view in list
                    recycler.put(index, child);
                    viewsDeleted++;
                }
            }
        } else {
            // Otherwise children are dropped from the end while their left edge is past the right
            // content edge.
            int paddingRight = getWidth() - getPaddingRight();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = getChildAt(i);

                if (child.getLeft() <= paddingRight) {
                    // delta is the first removed index. If every child is off screen it stays 0,
                    // and all of them are detached.
                    delta = i + 1;
                    break;
                } else {
                    // Should remove
                    recycler.put(index + i, child);
                    viewsDeleted++;
                }
            }
        }

        detachViewsFromParent(delta, viewsDeleted);

        // Only removal from the start shifts which adapter position child 0 holds.
        if (fromLeft) {
            // Once we have removed a view, we have to increment firstPosition
            firstPosition += viewsDeleted;
        }
    }

    /**
     * Handle a long-press. The contextmenu info is a {@link CoverContextMenuInfo}.
     */
    private boolean performLongPress(View child, int longPressPosition, long longPressId) {

        boolean handled = false;
        // The listener gets pressedView and pressedIndex, while the context menu info below uses
        // the arguments.
        if (onItemLongClickListener != null) {
            handled = onItemLongClickListener.onItemLongClick(this, pressedView,
                    pressedIndex, longPressId);
        }
        if (!handled) {
            contextInfo = new CoverContextMenuInfo(child, longPressPosition,
                    longPressId);
            // Falls back to the context menu only when no listener consumed the long press.
            handled = super.showContextMenuForChild(this);
        }
        return handled;
    }

    /**
     * Transforms the item's scale and rotation based on the distance
     * from the center of the Gallery.
     *
     * @param offset the horizontal offset each child is moved by
     * @param toRight  scroll direction (not used)
     */
    private void transformChildren(int offset, boolean toRight) {
        // The angle is the child's distance from center as a fraction of its width, times
        // maxRotationAngle. For example, width 200, 100 px right of center, max 45: -0.5 * 45 =
        // -22.5, truncated to -22.
        int count = getChildCount();

        int galleryCenterX = getCenterOfGallery();

        for (int i = count - 1; i >= 0; i--) {
            ImageView child = (ImageView) getChildAt(i);
            int childCenterX = getViewCenter(child);
            float childWidth = child.getWidth();

            int rotationAngle = 0;
            if (childCenterX == galleryCenterX) {
                // Do not rotation the image which is auto center.
                transformImage(child, 0, false, 0);
            } else {
                // 得到的恰好是旋转角的百分比，然后*最大旋转角
                rotationAngle = (int) ((float) (galleryCenterX - childCenterX) / childWidth
                        * maxRotationAngle);
                // Children more than one width away are clamped to the full angle.
                if (Math.abs(rotationAngle) > maxRotationAngle) {
                    if (rotationAngle < 0) {
                        rotationAngle = -maxRotationAngle;
                    } else {
                        rotationAngle = maxRotationAngle;
                    }
                }

                transformImage(child, 0, false, rotationAngle);
            }

            // Shift the child by the scroll offset.
            child.offsetLeftAndRight(offset);
        }
    }

    private void setPressedItem(View v) {
        if (v != null) {
            v.setPressed(true);
        }
        this.setPressed(true);
    }

    /**
     * Takes a child index, not an adapter position. Returns false when no child sits at that
     * index.
     */
    private boolean scrollToChild(int childPosition) {
        View child = getChildAt(childPosition);

        if (child != null) {
            int distance = getCenterOfGallery() - getViewCenter(child);
            flinger.smoothScrollBy(distance);
            return true;
        }

        return false;
    }

    /**
     * Select the previous item in our CoverFlow.
     */
    public boolean selectPrevious() {
        if (itemCount > 0 && selectedPosition > 0) {
            // Returns true even if the neighbouring child is not laid out and nothing scrolls.
            scrollToChild(selectedPosition - firstPosition - 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Select the next item in CoverFlow.
     */
    public boolean selectNext() {
        if (itemCount > 0 && selectedPosition < itemCount - 1) {
            scrollToChild(selectedPosition - firstPosition + 1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * Caps a scroll so the first or last item cannot move past the gallery center. For example, if
     * the last item's center is at 500 and the gallery center is 360, an offset of -200 becomes
     * -140.
     */
    int getCenterOffset(boolean fromLeft, int offset) {
        // fromLeft (offset < 0) watches the last item; otherwise the first.
        int index = fromLeft ? itemCount - 1 : 0;
        View child = getChildAt(index - firstPosition); // 开头OR结束

        // When that edge item is not on screen, the full offset is allowed.
        if (child == null)
            return offset;

        int childCenter = getViewCenter(child);
        int galleryCenterX = getCenterOfGallery();

        if (fromLeft) {
            if (childCenter > galleryCenterX) {
                int centerDifference = galleryCenterX - childCenter;
                // Both values are negative here, so max picks the smaller movement.
                return Math.max(centerDifference, offset);
            }
        } else {
            if (childCenter < galleryCenterX) {
                int centerDifference = galleryCenterX - childCenter;
                return Math.min(centerDifference, offset);
            }
        }

        // The edge item already reached the center: no further scrolling.
        return 0;
    }

    @Override
    void layoutChildren(int direction, boolean force) {
        int childrenLeft = spinnerPadding.left;
        int childrenWidth = getRight() - getLeft() - spinnerPadding.left
                - spinnerPadding.right;

        // Data changes must be applied before itemCount is checked.
        if (dataChanged) {
            handleDataChanged();
        }

        // Handle an empty gallery by removing all views.
        if (itemCount == 0) {
            resetList();
            return;
        }

        // Update to the new selected position.
        if (nextSelectedPosition >= 0) {
            onItemSelected(nextSelectedPosition);
        }

        // All views currently present on the screen are now present in recylbe.
        recycleAllViews();

        // Perform some removal and positioning before re-layout.
        detachAllViewsFromParent();
        // The extent tracking restarts with every full layout.
        rightMost = 0;
        leftMost = 0;
        // Reset firstPosition to be selectedPosition, and start to re-layout.
        firstPosition = selectedPosition;

        // Lay out the selected view centered horizontally.
        View child = makeAndAddView(selectedPosition, 0, 0, true);
        // The selected child was laid out at x 0; shift it to center. For example, content 0..720
        // with a child 200 wide gives an offset of 260.
        child.offsetLeftAndRight(childrenLeft + (childrenWidth / 2)
                - (child.getWidth() / 2));

        // Next, we need to re-layout the remaining visible views.
        fillToGalleryRight();
        // Runs after the right fill, when child 0 is the selected view, so filling continues
        // leftwards from it.
        fillToGalleryLeft();

        // Flush any cached views
        recycler.clear();

        // Re-render the window now.
        invalidate();

        // Positions are final by now, so selection listeners see the new layout.
        checkSelectionChanged();
        dataChanged = false;
        needSync = false;
        setSelectedPositionInt(selectedPosition);
        updateSelectedView();
    }

    @Override
    void onItemSelected(int position) {
        super.onItemSelected(position);
        updateSelectedView();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CoverFlowLayoutParams;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        // A constant extent of 1 pairs with the offset and range from the superclass.
        return 1;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return getScrollRange();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Routes the key event to onKeyDown/onKeyUp
        return event.dispatch(this);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (selectedView != null) {
            selectedView.setPressed(pressed);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Deliberately ignores the parent's selected state, so only updateSelectedView changes
        // children's selection.
        return;
    }

    // update mFirstPosition
    void scrollToOffset(int offset) {
        if (getChildCount() == 0)
            return;

        boolean fromLeft = offset < 0;
        // centerOffset differs from offset only when an edge item hit the center. The fling is
        // then stopped and finished.
        int centerOffset = getCenterOffset(fromLeft, offset);
        // For corner arrest.
        if (centerOffset != offset) {
            // Stop it firstly.
            flinger.finishScroll(false);
            // Than adjust layout.
            onFlingFinished();
        }

        transformChildren(centerOffset, fromLeft);
        // Views are offset first, then off-screen ones recycled, then the gap on the opposite side
        // refilled.
        removeNonVisibleViews(fromLeft);
        if (fromLeft) {
            // Layout viewed frame again.
            fillToGalleryRight();
        } else {
            // Layout viewed frame again.
            fillToGalleryLeft();
        }
        // Cached views are dropped so none outlive this scroll step.
        recycler.clear();
        selectClosestChild();

        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CoverFlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CoverFlowLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new CoverFlowLayoutParams(lp);
    }

    /**
     * Re-layout children by a new order, i.e. focus view should be on top(closest to user).
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the selected child last so it overlaps its neighbours. For example, with 5
        // children and selected index 2, draw order is 0, 1, 3, 4, 2.
        int selectedIndex = selectedPosition - firstPosition;
        // Just to be safe
        if (selectedIndex < 0)
            return i;
        if (i == childCount - 1) {
            // Draw the selected child last
            return selectedIndex;
        } else if (i >= selectedIndex) {
            // move the children to the right of the selected child earlier one
            return i + 1;
        } else {
            // move children to the left of the selected child earlier
            return i;
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        // unselectedAlpha is 0 until setUnselectedAlpha is called, so unselected items are fully
        // transparent by default.
        t.setAlpha(child == selectedView ? 1.0f : unselectedAlpha);
        return true;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextInfo;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Kill any existing flinging when the user touches the images again
        // but don't refresh the image in that case
        touchActive = true;
        flinger.stop(false);

        // A negative pressedIndex means the touch is on no item, and pressedView then keeps its
        // previous value.
        pressedIndex = pointToPosition((int) e.getX(), (int) e.getY());
        if (pressedIndex >= 0) {
            pressedView = getChildAt(pressedIndex - firstPosition);
            pressedView.setPressed(true);
        }
        // Lets the first onScroll after this down know it is the start of a drag.
        firstScroll = true;

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // With callbacks suppressed, a pending centerRunnable is cancelled and the flag is set for
        // the fling.
        if (!callbackDuringFling) {
            // We don't want to callback during a flinging x, so remove
            // previous pending callbacks.
            removeCallbacks(centerRunnable);

            // Since we won't get a callback during a fling, we need to
            // raise the isFling event.
            if (!isFlinging) {
                isFlinging = true;
            }
        }

        flinger.fling((int) -velocityX);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && selectedView != null) {
            selectedView.requestFocus(direction);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are consumed even at the ends, so they never reach the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (selectPrevious()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (selectNext()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                return true;
            // Only records the press; the click fires on key up.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                centerKeyPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Center key has been released.
     * So we can perform a click operation right now, but
     * avoid any layout problems during press state.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Clicks only if the matching key down reached this view.
                if (centerKeyPressed) { // Trigger event right now.
                    if (itemCount > 0) {
                        setPressedItem(selectedView);
                        // Executed on UI thread after {@link ViewConfiguration.getPressedStateDuration()} delay.
                        postDelayed(new LayoutTask(this),
                                ViewConfiguration.getPressedStateDuration());
                        // The press state is cleared later by the LayoutTask posted above, after
                        // the pressed-state duration.
                        int index = selectedPosition - firstPosition;
                        performItemClick(getChildAt(index), selectedPosition,
                                adapter.getItemId(selectedPosition));
                    }
                }
                centerKeyPressed = false;
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called by the layout manager to assign sizes and positions to views and their children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // inLayout marks the span of layoutChildren for code that checks it.
        inLayout = true;
        layoutChildren(0, false);
        inLayout = false;
    }

    /**
     * We need to react to the event here because we listen the long-pressed
     * event on the center item, and we don't require that the user center the
     * item in order to long-press it.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // No item was under the finger at touch down.
        if (pressedIndex < 0) {
            return;
        }

        long id = getItemIdAtPosition(pressedIndex);
        performLongPress(pressedView, pressedIndex, id);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // Keep the parent from intercepting the scroll.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (!callbackDuringFling) {
            // Only the first scroll after touch down posts centerRunnable, delayed by
            // SCROLL_DELAY.
            if (firstScroll) {
                // First scroll after a touch down: mark as flinging and
                // post the task that resets it later.
                // 轻敲
                if (!isFlinging) {
                    isFlinging = true;
                }
                postDelayed(centerRunnable, SCROLL_DELAY);
            }
        } else {
            // When callbacks during fling are allowed, the flag is cleared instead.
            if (isFlinging) {
                isFlinging = false;
            }
        }

        // distanceX: Number of pixels the user has moved since the last
        // onScroll. Negative if scroll left, positive if scroll right.
        scrollToOffset((int) distanceX * -1);
        // The cast binds before the negation above, so 3.7 becomes -3.
        firstScroll = false;

        // Record the scroll direction once the scroll passes the threshold.
        final int scrollThreshold = DensityUtils.dpToPx(getContext(), 20);
        // Movements within 20 dp leave lastScrollDirection unchanged. 1 means the finger moved
        // right.
        if (Math.abs(distanceX) > scrollThreshold) {
            // Last direction the user scrolled towards.
            lastScrollDirection = distanceX < 0 ? 1 : 0;
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Let the center child item completely snap to the center position.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps that started on no item are not handled.
        if (pressedIndex < 0) {
            return false;
        }

        // Just scroll to the selected child, the press state will be cleared
        // immediately by this action.
        scrollToChild(pressedIndex - firstPosition);

        // Unselected items click only when callbackOnUnselectedItemClick is true.
        if (callbackOnUnselectedItemClick || pressedIndex == selectedPosition) {
            // Perform nomal click operation.
            performItemClick(pressedView, pressedIndex,
                    adapter.getItemId(pressedIndex));
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view keeps receiving the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Helper method for lifted finger
            handleTouchUp();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handleTouchCancel();
        }
        return true;
    }

    /**
     * Skips the superclass handling while a fling is in progress.
     */
    @Override
    void cancelFlingIfIdle() {
        // While a fling runs, cancellation is left to onFlingFinished.
        if (!isFlinging) {
            super.cancelFlingIfIdle();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters that are not SpinnerAdapters fail this cast.
        setAdapter((SpinnerAdapter) adapter);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // Every call posts the auto-scroll task once more.
        handler.post(autoScrollRunnable); // Auto scroll.
    }

    /**
     * Set the animation duration.
     *
     * @param animationDuration the animation duration.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Whether to call back to the item selected listener during a fling.
     *
     * @param callbackDuringFling true if we should callback during a fling.
     */
    public void setCallbackDuringFling(boolean callbackDuringFling) {
        this.callbackDuringFling = callbackDuringFling;
    }

    /**
     * Whether a click on an unselected item calls back to the item click listener.
     *
     * @param callbackOnUnselectedItemClick true to call back on unselected item clicks.
     */
    public void setCallbackOnUnselectedItemClick(
            boolean callbackOnUnselectedItemClick) {
        this.callbackOnUnselectedItemClick = callbackOnUnselectedItemClick;
    }

    public void setGravity(int gravity) {
        // Relayouts only when the value actually changes.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public void setSpacing(int spacing) {
        // No relayout is requested; the new spacing applies to views placed from now on.
        this.spacing = spacing;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    @Override
    public boolean showContextMenu() {
        // A context menu on the selection is shown only while this view is pressed.
        if (isPressed() && selectedPosition >= 0) {
            int index = selectedPosition - firstPosition;
            View v = getChildAt(index);
            return performLongPress(v, selectedPosition, selectedRowId);
        }
        return false;
    }

    @Override
    public boolean showContextMenuForChild(View view) {
        final int longPressPosition = getPositionForView(view);
        if (longPressPosition < 0) {
            return false;
        }
        final long longPressId = adapter.getItemId(longPressPosition);
        return performLongPress(view, longPressPosition, longPressId);
    }

    public void enableAutoScroll() {
        // Posts only on the false-to-true switch, so repeated calls add no extra posts.
        if (!autoScrollEnabled) {
            autoScrollEnabled = true;
            handler.post(autoScrollRunnable);
        }
    }

    public void disableAutoScroll() {
        // Only clears the flag; a task already posted stays queued.
        autoScrollEnabled = false;
    }

    /* package */ void handleTouchUp() {
        touchActive = false;
        // A running fling is left to finish and is not snapped here.
        if (flinger.scroller.isFinished()) {
            // Snap to center
            snapToCenter();
        }
        clearPressed();
    }

    /* package */ void handleTouchCancel() {
        handleTouchUp();
    }
}
