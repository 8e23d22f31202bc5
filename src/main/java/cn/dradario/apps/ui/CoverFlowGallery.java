/*
 * Gives each Gallery child a 3D cover-flow look: getChildStaticTransformation turns the child's
 * horizontal distance from the cached center into a Y rotation, and transformImage turns that
 * angle into a camera matrix that zooms in on nearly centered items. getChildDrawingOrder reorders
 * drawing so the middle children are drawn last. Auto-scrolling posts a runnable on the
 * application-wide Handler. init also looks up the superclass's private moveNext and movePrevious
 * methods by reflection. The touching and flingDirection fields record gesture state from onTouch
 * and onFling.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;

import java.lang.reflect.Method;

public class CoverFlowGallery extends Gallery implements View.OnTouchListener {
    private Camera camera = new Camera();
    private int center;
    private int maxRotationAngle = 45;
    private int maxZoom = -120;
    boolean autoScrolling=false;
    boolean touching=false;
    Method moveNextMethod;
    Method movePreviousMethod;
    Handler handler;
    int autoScrollInterval=3000;
    int flingDirection;
    /**
     * Posted and removed on handler by startAutoScroll, stopAutoScroll and setAdapter.
     */
    private Runnable autoScrollRunnable= new GalleryTimerTask(this);

    public CoverFlowGallery(Context context) {
        super(context);
        init();
    }

    public CoverFlowGallery(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        init();
    }
    public CoverFlowGallery(Context context,AttributeSet attributeSet,int defStyle) {
        super(context,attributeSet,defStyle);
        init();
    }
    private static int getViewCenter(View child) {
        return child.getLeft() + (child.getWidth() / 2);
    }
    /**
     * The shared camera is saved and restored around the work so one child's translation and
     * rotation do not carry over to the next.
     */
    private void transformImage(ImageView child,Transformation t,int position) {
        camera.save();
        Matrix matrix=t.getMatrix();
        int imageHeight = child.getLayoutParams().height;
        int imageWidth = child.getLayoutParams().width;
        int rotate =Math.abs(position);

        camera.translate(0.0f, 0.0f, 100.0f);
        // Only items within maxRotationAngle of flat get extra zoom. For example, position 15
        // gives -120 + 45 = -75, so the net z is 25 (closer than an edge item). Position 45 gets
        // no extra zoom and stays at 100.
        if (rotate< maxRotationAngle) {
            float zoomAmount = (float) (maxZoom + (rotate * 3));
            camera.translate(0.0f, 0.0f, zoomAmount);
        }
        camera.rotateY(position);
        camera.getMatrix(matrix);
        // Moves the pivot to the image center, from the layout-param size, so the rotation turns
        // about the middle instead of the top-left corner.
        matrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        matrix.postTranslate(imageWidth / 2, imageHeight / 2);
        camera.restore();
    }
    private void init() {
        setStaticTransformationsEnabled(true);
        handler= NinetwoApplication.getInstance().getHandler();

        setBackgroundColor(Color.TRANSPARENT);
        try {
            // getDeclaredMethod only searches the exact class returned here. On failure the stack
            // trace is printed and both method fields stay null.
            Class clazz=this.getClass().getSuperclass();
            moveNextMethod=clazz.getDeclaredMethod("moveNext");
            moveNextMethod.setAccessible(true);
            movePreviousMethod=clazz.getDeclaredMethod("movePrevious");
            movePreviousMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private int getCenterOfGallery() {//GALLERY's center
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }
    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }
    public int getMaxZoom() {
        return maxZoom;
    }

    public void startAutoScroll(){
        // Removing first keeps a single pending copy when startAutoScroll is called repeatedly.
        handler.removeCallbacks(autoScrollRunnable);
        autoScrolling=true;
        handler.post(autoScrollRunnable);
    }
    public void stopAutoScroll(){
        autoScrolling=false;
        handler.removeCallbacks(autoScrollRunnable);
    }
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    @Override
    protected int getChildDrawingOrder(int total, int i) {
        // With three or fewer children, the default order is used.
        int selected=getSelectedItemPosition();
        if (total<=3){
            return super.getChildDrawingOrder(total, i);
        }else if (total==3) {
            if(selected<total/2){
                return total-i-1;
            }
        }else if (total==4){
            // With four children, the draw order is 0,3,2,1 (child 1 last) when the selection is
            // in the first half, otherwise 0,1,3,2 (child 2 last).
            if (selected<total/2){
                if (i<1){
                    return  i;
                }else {
                    return  total-i;
                }

            }else {
                if (i<total/2){
                    return  i;
                }else {
                    return  total-i+1;
                }

            }
        }else {
            // With five children, the draw order is 0,1,4,3,2, so the middle child is drawn on
            // top; the same mirroring holds for larger counts.
            if (i<total/2){
                return  i;
            }else {
                return  total-i-1+total/2;
            }
        }
        return i;
    }
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        final int childCenter = getViewCenter(child);
        final int childWidth = child.getWidth();
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // center is set only in onSizeChanged, so it is 0 before the first size change.
        if (childCenter == center) {
            transformImage((ImageView) child, t, 0);
        } else {
            // The angle scales with the offset in child widths. With center 200 and width 200, a
            // child centered at 100 gets (100/200)*45 = 22. A child at -100 gives 67, which is
            // clamped to 45.
            int rotationAngle = (int) ((float) (center - childCenter)/ childWidth * maxRotationAngle);
            if (Math.abs(rotationAngle) >maxRotationAngle) {
                rotationAngle = (rotationAngle < 0) ? -maxRotationAngle : maxRotationAngle;
            }
            transformImage((ImageView) child, t, rotationAngle);
        }
        return true;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 1 means the finger ended to the right of where it started.
        if (e2.getX()>e1.getX()){
            flingDirection=1;
        }else {
            flingDirection=0;
        }
        Logger.log("滑动方向 ----> "+ flingDirection);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center = getCenterOfGallery();
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching=true;
                break;

            case MotionEvent.ACTION_UP:
                touching=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching=false;
                break;
        }
        // Returning false lets the event continue to the gallery's normal touch handling.
        return false;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        autoScrolling=true;
        // Each call adds another delayed post without removing the earlier one.
        handler.postDelayed(autoScrollRunnable,4000);
    }

    public void setMaxRotationAngle(int angle) {
        maxRotationAngle = angle;
    }
    public void setMaxZoom(int zoom) {
        maxZoom = zoom;
    }
}
