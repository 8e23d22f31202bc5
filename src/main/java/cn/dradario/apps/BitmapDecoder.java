/*
 * Turns image files and byte arrays into Bitmaps sized near a requested box. decodeFile reads the
 * whole file into memory through a pooled stream, then hands the bytes to decodeBytes. decodeBytes
 * measures the bounds first, then decodes once with a power-of-two sample size. Files that begin
 * with a four-byte marker lose the marker, and every later byte is XORed with
 * AppConstants.appVersion. A null context fails at the metrics read even when width and height are
 * both positive.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Decodes images from bytes or files, downsampled by powers of two toward a target size.
 * setContext must be called first, because the screen size is read from that context.
 */
public class BitmapDecoder {

	/**
	 * Per-thread scratch buffers, held weakly so the collector may reclaim them. A thread makes a
	 * new buffer when its reference has been cleared.
	 */
	private static ThreadLocal<WeakReference<byte[]>> decodeBuffer = new ThreadLocal<WeakReference<byte[]>>();
	private static ThreadLocal<WeakReference<byte[]>> readBuffer = new ThreadLocal<WeakReference<byte[]>>();

	private static Context context;
	/**
	 * One pool serves every readFileBytes call, whatever the thread.
	 */
	private static ByteArrayPool bytePool = new ByteArrayPool(8192);

	/**
	 * Returns null when the file can't be read, because readFileBytes yields null on any
	 * exception.
	 */
	public static Bitmap decodeFile(File file, int width, int height, Bitmap.Config config) {
		byte[] bytes = readFileBytes(file);
		return decodeBytes(bytes, width, height, config);
	}


	/**
	 * Null or empty bytes give null, and so does an OutOfMemoryError while decoding.
	 */
	public static Bitmap decodeBytes(byte[] bytes, int width, int height, Bitmap.Config config) {
		Bitmap bitmap = null;
		if (bytes != null && bytes.length != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// These two flags let the platform drop pixel memory and keep a reference to the input
			// instead of a copy; later Android versions ignore both.
			options.inInputShareable = true;
			options.inPurgeable = true;

			if (config == null) {
				// RGB_565 takes two bytes per pixel and has no alpha, which is half the memory of
				// ARGB_8888.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			} else {
				options.inPreferredConfig = config;
			}
			WeakReference<byte[]> bufferRef = decodeBuffer.get();
			byte[] outBuffer = null;
			if (bufferRef != null && bufferRef.get() != null) {
				outBuffer = bufferRef.get();
			} else {
				outBuffer = new byte[16 * 1024];
				decodeBuffer.set(new WeakReference<byte[]>(outBuffer));
			}
			// inTempStorage is the decoder's scratch space, so reusing one 16 KB array per thread
			// saves an allocation on every decode.
			options.inTempStorage = outBuffer;
			// This pass reads only the bounds, outWidth and outHeight, for the sample-size choice
			// below.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inJustDecodeBounds = false;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// A zero or negative target falls back to the screen size.
			if (width <= 0) width = metrics.widthPixels;
			if (height <= 0) height = metrics.heightPixels;
			float scale = 1.0F;
			// Doubles scale while twice it is still below the larger of two ratios: long side to
			// height and short side to width. Example: a 2000x1000 image for 480x800 gives ratios
			// 2.5 and about 2.08, so scale stops at 2.
			for (scale = 1.0F; scale * 2.0F < Math.max(Math.max(options.outWidth, options.outHeight) * 1.0F / height, Math.min(options.outWidth, options.outHeight) * 1.0F / width); scale *= 2.0F);
			// The loop only doubles, so the sample size is always a power of two; an image less
			// than twice the target keeps 1.
			options.inSampleSize = ((int) scale);

			try {
				// If the bounds pass failed, outWidth and outHeight are -1, the sample size stays
				// 1 and this decode also gives null.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			} catch (OutOfMemoryError e) {
				bitmap = null;
				// The error is swallowed, so the caller sees null just as it does for bytes that
				// can't be decoded.
				System.gc();
			}
		}
		return bitmap;
	}

	/**
	 * 设置上下文
	 */
	public static void setContext(Context context) {
		BitmapDecoder.context = context;
	}

	/**
	 * If inNativeAlloc is not declared on Options here, the exception is swallowed and opts is
	 * left unchanged.
	 */
	public static void enableNativeAlloc(BitmapFactory.Options opts) {
		Class optsClazz = opts.getClass();
		try {
			Field field = optsClazz.getDeclaredField("inNativeAlloc");
			// setAccessible lets the write go through even though the field is not public.
			field.setAccessible(true);
			field.setBoolean(opts, true);
		} catch (Exception e) {
		}
	}

	private static void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] readFileBytes(File file) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
			PooledByteArrayStream outputStream = new PooledByteArrayStream(bytePool);
			WeakReference bufferRef = readBuffer.get();
			byte[] buffer = null;
			if (bufferRef != null && bufferRef.get() != null) {
				buffer = (byte[]) bufferRef.get();
			} else {
				buffer = new byte[4 * 1024];
				// A raw WeakReference goes into the same ThreadLocal, so the cast above holds only
				// because byte arrays alone are stored here.
				readBuffer.set(new WeakReference(buffer));
			}
			// 前四个字节写着是否是混淆过的.
			byte[] pre4Bytes = new byte[4];
			stream.read(pre4Bytes);

			// The four header bytes are read big-endian, so 0F 0F 0F 0F gives 0xf0f0f0f.
			int flag = 0;
			for (int i = 0; i < pre4Bytes.length; i++) {
				flag = (flag << 8) + (pre4Bytes[i] & 0xff);
			}

			// 是否被混淆过.
			// 0xf0f0f0f: 252645135
			boolean isShuffled = flag == 0xf0f0f0f;
			if (isShuffled) {
				Logger.log("有编码");
			} else {
				Logger.log("没有编码");
			}

			// A marked file drops its header, while an unmarked one keeps those bytes as the start
			// of the image data.
			if (!isShuffled) {
				outputStream.write(pre4Bytes);
			}

			// index is the count from each read, and -1 at end of file stops the loop.
			int index = -1;
			while ((index = stream.read(buffer)) != -1) {
				// 如果是混过的
				if (isShuffled) {
					for (int i = 0; i < index; i++) {
						// 逐字节与 AppConstants.appVersion 异或解码
						buffer[i] = (byte) (buffer[i] ^ AppConstants.appVersion);
					}
				}
				// Only the first index bytes are valid, since the buffer is reused across reads.
				outputStream.write(buffer, 0, index);
			}
			return outputStream.toByteArray();
		} catch (Exception e) {
			// Any failure, a missing file included, ends here with null; the finally block still
			// closes the stream.
			return null;
		} finally {
			closeStream(stream);
		}
	}
}
