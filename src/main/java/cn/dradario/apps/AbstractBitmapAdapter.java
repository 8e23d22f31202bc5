/*
 * Base list adapter that resolves row images through several layers and pauses image work while
 * the list scrolls. Subclasses build rows in createView and fill them in bindView. During binding
 * they call loadImage or loadImageFile to get a Drawable at once, and downloadImage,
 * downloadImageTo or downloadImageToCache to fetch missing images in the background through
 * BitmapLoader2. A finished download refreshes the adapter through BitmapTaskListener, and the
 * next bindView finds the image in the shared BitmapCache2 or on disk. The scrolling flag, set
 * from the scroll callbacks, blocks disk decoding and new downloads, and the return to idle
 * triggers a refresh so visible rows try again.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加载bitmap cache，提供异步下载bitmap方法和加载图片的方法
 *
 */
public abstract class AbstractBitmapAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, RecycleListener {

    /**
     * bitmap记载主键
     */
    private static final String BITMAP_CACHE_KEY = "bitmap_cache_key";
    /**
     * Cache modes passed to BitmapLoader2 and processBitmap; loadDrawable and downloadImageToCache
     * always use TYPE_PRIMARY.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    /**
     * 正在加载的id列表
     */
    private Set pendingIds = new HashSet();
    /**
     * bitmap缓存
     */
    BitmapCache2 bitmapCache;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Adapter数据,图片列表
     */
    protected List items;
    /**
     * 默认显示的bitmap
     */
    protected Drawable defaultDrawable;
    /**
     * 将要被回收的ImageView列表
     */
    private HashSet recycledViews = new HashSet();
    /**
     * bitmap的缓存
     */
    private Map bitmapMap = Collections
            .synchronizedMap(new HashMap());
    /**
     * 图片的drawable缓存
     */
    private Map drawableCache = Collections
            .synchronizedMap(new HashMap());
    /**
     * 文件列表的缓存
     */
    private Map fileMap = new HashMap();
    /**
     * ListView对象
     */
    private AbsListView listView;
    /**
     * 当前是否处于滚动状态
     */
    protected boolean scrolling;

    private int densityDpi = 0;

    /**
     * Created while the adapter is constructed, so it posts to that thread's Looper; the
     * no-argument Handler constructor needs the constructing thread to have one.
     * DownloadRefreshListener sends empty messages here, and these only trigger a refresh because
     * they carry no bitmap.
     */
    Handler handler = new BitmapLoadHandler(this);

    /**
     * 构造方法
     *
     * @param context 上下文Context
     * @param items   图片列表
     */
    public AbstractBitmapAdapter(Context context, List items) {
        this.context = context;
        // A null list is replaced by an empty one, so the adapter always starts with a real list.
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }
        bitmapCache = BitmapCache2.getInstance(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        defaultDrawable = this.context.getResources().getDrawable(
                R.drawable.anjoyce_default_icon);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registers for the cache's RecycleListener callbacks, onTrimStart and onTrimEnd;
        // release() is the matching call that unregisters.
        bitmapCache.addListener(this);
    }

    /**
     * 构造方法
     *
     * @param context         上下文Context
     * @param items           图片列表
     * @param defaultDrawable 默认显示的drawable
     */
    public AbstractBitmapAdapter(Context context, List items,
                                 Drawable defaultDrawable) {
        this(context, items);
        // A null drawable keeps the default icon that the other constructor loaded.
        if (defaultDrawable != null)
            this.defaultDrawable = defaultDrawable;
    }

    /**
     * 返回处理过的bitmap
     *
     * @param tempBitmap tempBitmap
     * @param iconUrl    图标地址
     * @return image image
     */
    Bitmap processBitmap(Bitmap tempBitmap, String iconUrl, int cacheMode) {
        // Identity hook that returns the bitmap unchanged; subclasses in the same package can
        // override it. loadDrawable wraps whatever this returns, and BitmapTaskListener also calls
        // it for finished downloads.
        return tempBitmap;
    }

    /**
     * 从File解码Bitmap
     *
     * @param f f
     * @return bitmap bitmap
     */
    private Bitmap decodeFile(File f) {
        return BitmapDecoder.decodeFile(f, -1, -1, null);
    }

    /**
     * 加载Drawable
     *
     * @param id         当前加载的是第几项图片
     * @param iconUrl    图片地址
     * @param imageFile imageFile
     * @return Drawable Drawable
     */
    private Drawable loadDrawable(
            int id, String iconUrl, File imageFile) {
        Drawable drawable = null;
        // Lookup order: an empty url gives the default; then drawableCache; then the shared bitmap
        // cache; while scrolling, the default; otherwise decode imageFile from disk. When not
        // scrolling and the file is missing or fails to decode, the result is null, so callers
        // must handle null.
        if (TextUtils.isEmpty(iconUrl)) {
            drawable = this.defaultDrawable;
        } else {
            if (((drawable = (Drawable) drawableCache.get(iconUrl)) == null)) {
                Bitmap bitmap = null;
                if ((bitmap = this.bitmapCache.get(iconUrl)) != null) {
                    // A bitmap-cache hit is wrapped once and kept in drawableCache, so later binds
                    // of the same url skip the wrap.
                    drawable = toDrawable(bitmap);
                    cacheDrawable(drawable, iconUrl);
                } else if (scrolling) {
                    // Disk decoding is skipped during scrolls; the refresh on SCROLL_STATE_IDLE
                    // calls bindView again, which then reaches the decode branch.
                    drawable = this.defaultDrawable;
                } else {
                    if (imageFile != null && imageFile.exists()) {
                        // The file is recorded under the id argument, which loadImage and
                        // loadImageFile fill with the list position.
                        fileMap.put(id, imageFile);
                        Bitmap decoded = null;
                        if ((decoded = decodeFile(imageFile)) != null) {
                            // Only the resulting drawable is cached, keyed by url; the decoded
                            // bitmap is not put into bitmapCache.
                            decoded = processBitmap(decoded, iconUrl, TYPE_PRIMARY);
                            drawable = toDrawable(decoded);
                            // 将drawable加入缓存
                            cacheDrawable(drawable, iconUrl);
                        }
                    }
                }
            }
        }
        return drawable;
    }

    private Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * 查询View中的ImageView
     *
     * @param rootView rootView
     * @return imageView imageView
     */
    private ImageView findImageView(View rootView) {
        ImageView imageView = null;
        // Depth-first search in child order. It returns the view itself if it is an ImageView,
        // otherwise the first ImageView among its descendants. It returns null for a null root, a
        // leaf that is not an ImageView, or a group with no ImageView.
        if (rootView == null) {
            imageView = null;
        } else if (rootView instanceof ImageView) {
            imageView = (ImageView) rootView;
        } else if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                imageView = findImageView(viewGroup.getChildAt(i));
                if (imageView != null)
                    return imageView;
            }
        }
        return imageView;
    }

    /**
     * 将Drawable加入缓存
     *
     * @param drawable drawable
     * @param url      图片地址
     */
    private void cacheDrawable(Drawable drawable, String url) {
        drawableCache.put(url, drawable);
    }

    /**
     * 同步地方式加载图片Drawable
     *
     * @param id       图片所属条目的id
     * @param position 当前加载的是第几项图片
     * @param iconUrl  图片的地址
     * @return drawable
     */
    public Drawable loadImage(int id, int position,
                              String iconUrl) {

        // The id locates the icon file through FileCache, while the position becomes
        // loadDrawable's fileMap key. downloadImageToCache writes to the file from this same
        // FileCache call, so a finished download is found here on the next bind.
        File file = FileCache
                .getIconFile(id, iconUrl);
        return loadDrawable(position, iconUrl, file);
    }

    /**
     * 同步地方式加载图片Drawable
     *
     * @param position 当前加载的是第几项图片
     * @param file     file
     * @param iconUrl  图片的地址
     * @return BitmapDrawable
     */
    public Drawable loadImageFile(int position, File file,
                                  String iconUrl) {

        return loadDrawable(position, iconUrl, file);
    }

    /**
     * 异步方式下载图片
     *
     * @param id       图片所属条目的id
     * @param position 当前加载的是第几项图片
     * @param iconUrl  图片的地址
     */
    public void downloadImage(int id, final int position,
                              final String iconUrl, int cacheMode) {
        // Skipped for a null url or while scrolling; the refresh after scrolling stops lets
        // bindView ask again. Unlike downloadImageTo, this method does not consult pendingIds, so
        // each call starts a new loader.
        if (iconUrl == null || scrolling)
            return;
        pendingIds.add(position);
        BitmapLoader2 loader = new BitmapLoader2(id, iconUrl,
                0, cacheMode, context);

        // The listener refreshes the adapter when the loader reports completion, and the refresh
        // re-runs bindView.
        loader.addListener(new BitmapTaskListener(this, iconUrl));

        loader.start();
    }

    /**
     * 使用异步方式将下载的图片保存到指定文件路径file
     *
     * @param id       图片所属条目的id
     * @param position 当前加载的是第几项图片
     * @param iconUrl  图片的地址
     * @param cacheMode cacheMode
     * @param file     保存文件路径
     */
    public void downloadImageTo(int id, final int position,
                                final String iconUrl, int cacheMode, File file) {
        // 防止重复下载
        if (iconUrl == null || scrolling || pendingIds.contains(position))
            return;
        // The position stays in pendingIds until appendItems or resetItems clears the set, so this
        // method requests each position at most once per list.
        pendingIds.add(position);
        BitmapLoader2 loader = new BitmapLoader2(id, iconUrl,
                0, cacheMode, context);
        loader.addListener(new BitmapTaskListener(this, iconUrl));
        // Saves the image to the caller's file, which loadImageFile can later decode.
        loader.setCustomFile(file);
        loader.start();
    }

    /**
     * 绑定View
     *
     * @param position position
     * @param hostView hostView
     */
    protected abstract void bindView(int position, View hostView);

    /**
     * 将ImageView对象加入到recycledViews列表
     *
     * @param recycledView recycledView
     */
    public void addRecycleView(RecycleImageView recycledView) {
        // Null views are ignored; the set keeps each view once, and onTrimStart walks all of them.
        if (recycledView != null)
            recycledViews.add(recycledView);
    }

    /**
     * 设置items
     */
    public void setItems(List items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * 回收图片
     */
    @Override
    public void onTrimStart() {
        // Clears the foreground bitmap of every registered view and shows the default drawable as
        // background; onTrimEnd then refreshes so bindView loads the images again.
        Iterator iterator = recycledViews.iterator();
        while (iterator.hasNext()) {
            RecycleImageView recycledImageView = (RecycleImageView) iterator.next();
            if (recycledImageView != null) {
                recycledImageView.setImageBitmap(null);
                recycledImageView.setBackgroundDrawable(defaultDrawable);
            }
        }
    }

    /**
     * 下载图片并加入Cache
     *
     * @param id       图片所属条目的id
     * @param position 当前第几项位置
     * @param iconUrl  图片地址
     */
    public void downloadImageToCache(int id, int position,
                                     final String iconUrl) {
        if (iconUrl == null || scrolling)
            return;
        pendingIds.add(position);
        // Uses the same FileCache.getIconFile call as loadImage, so the downloaded file is the one
        // loadImage later decodes.
        File downloadFile = FileCache
                .getIconFile(id, iconUrl);
        BitmapLoader2 loader = new BitmapLoader2(id, iconUrl,
                0, TYPE_PRIMARY, context);
        loader.setCustomFile(downloadFile);
        loader.addListener(new BitmapTaskListener(this, iconUrl));
        loader.start();
    }

    /**
     * 追加图片List
     *
     * @param newItems newItems
     */
    public void appendItems(List newItems) {
        // When items is null, the new list is adopted as it is, without clearing pendingIds or
        // refreshing. Otherwise a fresh list receives the old and the new items, which leaves the
        // earlier list object unmodified, and pendingIds is cleared so every position can be
        // requested again.
        if (items == null) {
            items = newItems;
        } else {
            List cloneList = new ArrayList();
            cloneList.addAll(items);
            cloneList.addAll(newItems);
            items = cloneList;
            pendingIds.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void onTrimEnd() {
        // Rebinds the visible rows after a trim, so images cleared in onTrimStart are loaded
        // again.
        notifyDataSetChanged();
    }

    protected abstract View createView();

    /**
     * 加载新的images
     *
     * @param newItems newItems
     */
    public void resetItems(List newItems) {
        // Replaces the list without calling notifyDataSetChanged, so the caller must refresh. A
        // null list makes getCount return 0.
        this.items = newItems;
        pendingIds.clear();
    }

    /**
     * 获取默认的Drawable
     *
     * @return drawable
     */
    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }

    /**
     * 释放相关资源
     */
    public void release() {
        bitmapCache.removeListener(this);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused as it is. createView must return a view that bindView can fill,
        // and bindView runs on every call.
        if (convertView == null) {
            convertView = createView();
        }
        bindView(position, convertView);
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (this.listView == null)
            this.listView = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView == null)
            this.listView = view;
        switch (scrollState) {
            // Back to idle clears the flag and refreshes, so rows bound with the default drawable
            // during the scroll now decode from disk or start downloads.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Logger.log("\u6eda\u52a8\u505c\u6b62---------------");
                scrolling = false;
                notifyDataSetChanged();
                break;
            // Both fling and touch scroll suspend decoding and downloads.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
        }
    }

}
