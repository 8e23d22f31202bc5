/*
 * Loads bitmaps by URL for display, sizes them to the screen and stores them in a BitmapCache.
 * loadWithMode records a mode and calls loadBitmap. A cache hit is returned directly. Otherwise a
 * local FileCache file is decoded, shrunk by resizeAndCache and cached, or failing that a
 * BitmapLoader2 download starts and null is returned. BitmapLoadCallback later caches the download
 * and notifies the adapter and the LoadListener. The other methods scale, rotate or size bitmaps
 * and gallery cells from the screen density and the orientation given to setOrientation, on one
 * instance shared through getInstance.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.io.File;
import java.io.InputStream;

public class BitmapLoader {
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int LAYOUT_PORTRAIT = 0;
  public static final int LAYOUT_LANDSCAPE = 1;
  /**
   * Screen density taken from the first Context's display metrics when the single instance is
   * built; every density branch below compares against it.
   */
  private static float density;
  /**
   * Mode from the last loadWithMode call, or -1 before any. rotateOrScale rotates only when it is
   * MODE_THREE.
   */
  private int loadMode = -1;
  private static final int SAMPLE_SIZE = 2;
  private static final float RATIO_MEDIUM = 1.55F;
  private static final float RATIO_LARGE = 2.0F;
  private static final float SCALE_WIDE = 2.4F;
  private static final float SCALE_TALL = 2.4F;
  private static final float SCALE_SMALL = 1.2F;
  private static final float SCALE_MINI = 0.8F;
  private Context context;
  private DisplayMetrics metrics;
  private static BitmapLoader instance;
  private BitmapCache cache;
  /**
   * One listener shared by every download this loader starts, so each finished download lands in
   * this loader's cache.
   */
  BitmapLoaderListener callback = new BitmapLoadCallback(this);
  private int orientation;
  /**
   * Told by BitmapLoadCallback once a downloaded bitmap is cached; may be null.
   */
  LoadListener listener;
  /**
   * Refreshed by BitmapLoadCallback after each cached download; may be null.
   */
  BaseAdapter adapter;
  
  private BitmapLoader(Context context)
  {
    this.context = context;
    this.metrics = new DisplayMetrics();
    this.metrics = context.getResources().getDisplayMetrics();
    density = this.metrics.density;
    this.cache = BitmapCache.getInstance(this.context);
  }
  
  /**
   * Returns null for a null source or when scaling runs out of memory. Unlike scaleDown, it leaves
   * the source unrecycled.
   */
  private Bitmap scaleBitmap(Bitmap source, int width, int height)
  {
    Bitmap scaled = null;
    if (source != null) {
      try
      {
        scaled = Bitmap.createScaledBitmap(source, width, 
          height, false);
      }
      catch (OutOfMemoryError e)
      {
        Logger.log("PrePareCapture------------>OutOfMemoryError  getScaleBitmap");
      }
    }
    return scaled;
  }
  
  /**
   * Decodes every sampleSize-th pixel in each dimension into RGB_565, so 2 turns a 1000x800 file
   * into about 500x400. Nothing is cached, and the result is null if the file cannot be decoded.
   */
  public static Bitmap decodeSampled(String path, int sampleSize)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    BitmapDecoder.enableNativeAlloc(options);
    return BitmapFactory.decodeFile(path, options);
  }
  
  /**
   * Returns null for a null url and while a download is pending. width goes to both
   * FileCache.getUrlFile and the download; height is used only for the download.
   */
  private Bitmap loadBitmap(String url, int width, int height)
  {
    Bitmap bitmap = null;
    if (url != null)
    {
      Bitmap cached = this.cache.getBitmap(url);
      if (cached != null) {
        bitmap = cached;
      } else {
        bitmap = loadLocalFile(url, width);
        if (bitmap != null)
        {
          resizeAndCache(url, bitmap);
          // A shrunk source is recycled; the cache holds what to show.
          bitmap = this.cache.getBitmap(url);
        }
        else
        {
          // The bitmap arrives later through callback, so this call reports nothing yet.
          startRemoteDownload(url, width, height);
          bitmap = null;
        }
      }
    }
    return bitmap;
  }


  
  /**
   * Builds the loader lazily with the first Context given; later contexts are ignored.
   */
  public static BitmapLoader getInstance(Context context)
  {
    if (instance == null) {
      instance = new BitmapLoader(context);
    }
    return instance;
  }
  
  /**
   * Picks the target shape from the source: taller than wide uses vertical, and square or wider
   * uses horizotal. The target is 1.5 times computeSize. Example with widthPixels 1080 and a
   * 3000x2000 source: computeSize gives 648x432, the target becomes 972x648, and 3000 exceeds
   * 972*1.2, so the ratio is about 3.086 and the result is about 972x648. A shrunk source is
   * recycled, so callers must read the result back from the cache.
   */
  void resizeAndCache(String url, Bitmap src)
  {
    int width = src.getWidth();
    int height = src.getHeight();
    Logger.log("图片实际大小：" + width + "," + height);
    ImageSize targetSize = null;
    if (height > width) {
      targetSize = computeSize(Orientation.vertical);
    } else {
      targetSize = computeSize(Orientation.horizotal);
    }
    int targetWidth = (int)(targetSize.width * 1.5F);
    int targetHeight = (int)(targetSize.height * 1.5F);
    Logger.log("目标大小：" + targetWidth + "," + targetHeight);
    // Shrinks only when a side is more than 20% over target; anything within that margin is cached
    // as is and never enlarged.
    if ((width > targetWidth * 1.2F) || 
      (height > targetHeight * 1.2F))
    {
      // Dividing both sides by the larger ratio keeps the aspect and fits both sides inside the
      // target.
      float ratio = Math.max(width * 1.0F / targetWidth, height * 1.0F / targetHeight);
      int finalWidth = (int)(width / ratio);
      int finalHeight = (int)(height / ratio);
      Bitmap scaled = Bitmap.createScaledBitmap(src, finalWidth, finalHeight, false);
      src.recycle();
      Logger.log("压缩后大小：" + finalWidth + "," + finalHeight);
      this.cache.putBitmap(url, scaled);
    }
    else
    {
      this.cache.putBitmap(url, src);
    }
  }
  
  /**
   * Returns null unless FileCache gives an existing regular file, which sends loadBitmap to a
   * download.
   */
  private Bitmap loadLocalFile(String url, int targetWidth)
  {
    Bitmap bitmap = null;
    File file = FileCache.getUrlFile(url, targetWidth);
    if ((file != null) && (file.exists()) && (!file.isDirectory())) {
      bitmap = BitmapDecoder.decodeFile(file, -1, -1, null);
    } else {
      bitmap = null;
    }
    return bitmap;
  }
  
  /**
   * Caches the full-size decode under cacheKey, not the scaled copy that loadScaled returns.
   */
  private Bitmap decodeAndCache(String path, String cacheKey)
  {
    Bitmap bitmap = BitmapDecoder.decodeFile(new File(path), -1, -1, null);
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      this.cache.putBitmap(cacheKey, bitmap);
    }
    return bitmap;
  }

  
  private void startRemoteDownload(String url, int targetWidth, int targetHeight)
  {
    Log.v("PrePareCapture", "PrePareCapture -------------getRemoteBitmap()");
    BitmapLoader2 downloadTask = new BitmapLoader2(targetWidth, url, 0, BitmapLoader2.MODE_URL, this.context);
    downloadTask.addListener(callback);
    downloadTask.start();
  }
  
  public int getOrientation()
  {
    return this.orientation;
  }
  
  /**
   * In MODE_THREE, a portrait layout gets a new bitmap rotated 90 degrees and a landscape layout
   * gets the source back. Any other mode goes to scaleForScreen, which may recycle the source.
   */
  public Bitmap rotateOrScale(Bitmap srcBitmap)
  {
    Bitmap resultBitmap = null;
    if (srcBitmap == null) {
      resultBitmap = null;
    } else {
      if (this.loadMode == MODE_THREE)
      {
        if (this.orientation == LAYOUT_PORTRAIT)
        {
          Matrix matrix = new Matrix();
          matrix.postRotate(90.0F);
          resultBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
        }
        else
        {
          resultBitmap = srcBitmap;
        }
      }
      else {
        resultBitmap = scaleForScreen(srcBitmap);
      }
    }
    return resultBitmap;
  }
  
  /**
   * Uses integer division, so 801x600 with ratio 2 gives 400x300, and a ratio of 0 throws
   * ArithmeticException. The source is recycled, so only the returned bitmap stays usable.
   */
  public Bitmap scaleDown(Bitmap srcBitmap, int ratio)
  {
    int width = srcBitmap.getWidth();
    int height = srcBitmap.getHeight();
    Bitmap scaled = Bitmap.createScaledBitmap(srcBitmap, 
      width / ratio, height / ratio, false);
    srcBitmap.recycle();
    return scaled;
  }
  
  /**
   * Returns null when the stream holds no image, or when decoding or scaling runs out of memory.
   */
  public Bitmap decodeStream(InputStream inputStream, int targetWidth, int targetHeight)
  {
    Bitmap scaled = null;
    try {
      Bitmap decoded = BitmapFactory.decodeStream(inputStream);
      if (decoded != null)
        scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, false);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("PrePareCapture-------------->OutOfMemoryError  createScaledBitmap");
      if (this.loadMode == MODE_TWO) {}
    }
    return scaled;
  }
  
  /**
   * The mode is kept on the shared instance and also governs later rotateOrScale calls until the
   * next loadWithMode.
   */
  public Bitmap loadWithMode(String url, int targetWidth, int targetHeight, int mode)
  {
    this.loadMode = mode;
    return loadBitmap(url, targetWidth, targetHeight);
  }
  
  /**
   * Above density 1.5, or at exactly 1.5, the full file is decoded and cached under cacheKey and a
   * fixed-size copy is returned. At 1.0 or below the file is sampled by 2 without caching. A
   * density strictly between 1.0 and 1.5 matches no branch and gives null.
   */
  public Bitmap loadImage(String filePath, String cacheKey)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = true;
    Bitmap localBitmap = null;
    if (this.orientation == LAYOUT_PORTRAIT)
    {
      if (density > 1.5D) {
        localBitmap = loadScaled(filePath, cacheKey, 680, 440);
      } else if (density < 1.0F) {
        localBitmap = decodeSampled(filePath, 2);
      } else if (density == 1.0F) {
        localBitmap = decodeSampled(filePath, 2);
      } else if (density == 1.5D) {
        localBitmap = loadScaled(filePath, cacheKey, 432, 288);
      }
    }
    else if (density > 1.5D) {
      localBitmap = loadScaled(filePath, cacheKey, 372, 558);
    } else if (density < 1.0F) {
      localBitmap = decodeSampled(filePath, 2);
    } else if (density == 1.0F) {
      localBitmap = decodeSampled(filePath, 2);
    } else if (density == 1.5D) {
      localBitmap = loadScaled(filePath, cacheKey, 192, 288);
    }
    return localBitmap;
  }
  
  /**
   * Returns null if the file does not decode or scaling runs out of memory; the unscaled decode
   * stays cached either way.
   */
  public Bitmap loadScaled(String filePath, String cacheKey, int width, int height)
  {
    Bitmap decoded = decodeAndCache(filePath, cacheKey);
    Bitmap scaled = null;
    if (decoded != null) {
      try
      {
        scaled = Bitmap.createScaledBitmap(decoded, width, 
          height, false);
      }
      catch (OutOfMemoryError e)
      {
        Logger.log("PrePareCapture------------>OutOfMemoryError  getScaleBitmap");
        if (this.loadMode == MODE_TWO) {
          scaled = null;
        } else {
          scaled = null;
        }
      }
    }
    return scaled;
  }
  
  /**
   * The long side is 60% of the screen width in pixels and the short side is two thirds of that.
   * With widthPixels 720 this gives 432 and 288. vertical puts the long side in height; otherwise
   * it goes in width.
   */
  public ImageSize computeSize(Orientation orientation)
  {
    ImageSize size = new ImageSize(this);
    if (orientation == Orientation.vertical)
    {
      size.height = ((int)(this.metrics.widthPixels * 0.6F));
      size.width = ((int)(size.height * 2.0F / 3.0F));
    }
    else
    {
      size.width = ((int)(this.metrics.widthPixels * 0.6F));
      size.height = ((int)(size.width * 2.0F / 3.0F));
    }
    return size;
  }
  
  public void setOrientation(int orientation)
  {
    this.orientation = orientation;
  }
  
  public void setAdapter(BaseAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void setListener(LoadListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Sources wider than tall get landscape sizes and all others get portrait sizes. At density 1.0
   * or below the source is halved and recycled. A density strictly between 1.0 and 1.5 returns the
   * source untouched.
   */
  public Bitmap scaleForScreen(Bitmap source)
  {
    Bitmap res = source;
    if (source.getWidth() > source.getHeight())
    {
      if (density > 1.5D) {
        res = scaleBitmap(source, 680, 440);
      } else if (density < 1.0F) {
        res = scaleDown(source, 2);
      } else if (density == 1.0F) {
        res = scaleDown(source, 2);
      } else if (density == 1.5D) {
        res = scaleBitmap(source, 432, 
          288);
      }
    }
    else if (density > 1.5D) {
      res = scaleBitmap(source, 372, 558);
    } else if (density < 1.0F) {
      res = scaleDown(source, 2);
    } else if (density == 1.0F) {
      res = scaleDown(source, 2);
    } else if (density == 1.5D) {
      res = scaleBitmap(source, 192, 288);
    }
    return res;
  }
  
  public BaseAdapter getAdapter()
  {
    return this.adapter;
  }
  
  /**
   * Two fixed sizes, the larger one above density 1.5; a landscape layout swaps width and height.
   */
  public Gallery.LayoutParams createGalleryParams()
  {
    int w;
    int h;
    if (density > 1.5D)
    {
      w = 864;
      h = 528;
    }
    else
    {
      w = 480;
      h = 320;
    }
    Gallery.LayoutParams params;
    if (this.orientation == LAYOUT_PORTRAIT) {
      params = new Gallery.LayoutParams(w, h);
    } else {
      params = new Gallery.LayoutParams(h, w);
    }
    return params;
  }
  
  /**
   * A density strictly between 1.0 and 1.5 falls to the last branch and yields a 0x0 cell.
   */
  public Gallery.LayoutParams createThumbnailParams()
  {
    int w = 240;
    int h = 160;
    if (this.orientation == LAYOUT_PORTRAIT)
    {
      if (density > 1.5D) {
        w = 680;
        h = 440;
      } else if (density < 1.0F) {
        w = 240;
        h = 160;
      } else if (density == 1.0F) {
        w = 240;
        h = 160;
      } else if (density == 1.5D) {
        w = 432;
        h = 288;
      } else {
        w = 0;
        h = 0;
      }
    }
    else if (density > 1.5D)
    {
      w = 341;
      h = 527;
    }
    else if (density < 1.0F)
    {
      w = 160;
      h = 240;
    }
    else if (density == 1.0F)
    {
      w = 160;
      h = 240;
    }
    else if (density == 1.5D)
    {
      w = 192;
      h = 288;
    }
    else
    {
      w = 0;
      h = 0;
    }
    return new Gallery.LayoutParams(w, h);
  }
  
  public void clearCache()
  {
    this.cache.recycleAll();
  }
}
