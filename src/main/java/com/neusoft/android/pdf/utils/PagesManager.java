/*
 * Keeps rendered page tiles in a small cache and renders missing ones one at a time on a single
 * daemon worker thread. While drawing, the view calls getPageBitmap, which returns a cached bitmap
 * or else queues a render and returns null, and setVisibleTiles names the tiles still wanted. The
 * worker stores each result and reports it to the listener on the UI thread. mPending and mCache
 * are shared by both threads and are only touched under this object's lock.
 */
package com.neusoft.android.pdf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.data.BitmapCacheValue;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.view.OnImageRenderedListener;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Renders page tiles of a PDF on a background thread and keeps the rendered bitmaps; the view
 * asks for tiles, names the ones it still wants, and is told when new ones are ready.
 */
public class PagesManager {
	/**
	 * Soft limit: trim only evicts unwanted tiles, so the cache can grow past it when every cached
	 * tile is wanted.
	 */
	private static final int MAX_CACHED_TILES = 8;

	private final Activity mActivity;
	private final PDF mPdf;
	private final boolean mDroidText;
	private final boolean mHighlight;
	private final float mRenderAhead;
	private int[][] mPageSizes;
	/**
	 * Each value holds the bitmap, its last access time and a priority of 1 for wanted or 0 for
	 * unwanted.
	 */
	private final HashMap<PdfPage, BitmapCacheValue> mCache = new HashMap<PdfPage, BitmapCacheValue>();
	/**
	 * Tiles queued for rendering; as a set it keeps the same tile from being queued twice.
	 */
	private final LinkedHashSet<PdfPage> mPending = new LinkedHashSet<PdfPage>();
	private OnImageRenderedListener mListener;
	private final ExecutorService mRenderer = newRenderer();

	private static ExecutorService newRenderer() {
		// One thread and an unbounded queue, so render tasks run one at a time in submission
		// order; an idle thread exits after 60 seconds.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "PagesManager");
				t.setDaemon(true);
				return t;
			}
		});
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	public PagesManager(Activity activity, PDF pdf, boolean droidText, boolean highlight,
			boolean renderAhead) {
		mActivity = activity;
		mPdf = pdf;
		mDroidText = droidText;
		mHighlight = highlight;
		mRenderAhead = renderAhead ? 1.5f : 1f;
	}

	public void setOnImageRenderedListener(OnImageRenderedListener listener) {
		mListener = listener;
	}

	public float getRenderAhead() {
		return mRenderAhead;
	}

	public int getPageCount() {
		return mPdf.getPageCount();
	}

	/**
	 * Width and height of each page at zoom 1000.
	 */
	public synchronized int[][] getPageSizes() {
		if (mPageSizes == null) {
			int count = mPdf.getPageCount();
			mPageSizes = new int[count][2];
			PDF.Size size = new PDF.Size();
			for (int i = 0; i < count; i++) {
				mPdf.getPageSize(i, size);
				mPageSizes[i][0] = size.width;
				mPageSizes[i][1] = size.height;
			}
		}
		return mPageSizes;
	}

	/**
	 * The rendered tile, or null while it is being rendered.
	 */
	public synchronized Bitmap getPageBitmap(PdfPage tile) {
		BitmapCacheValue value = mCache.get(tile);
		if (value != null) {
			// Refreshing the access time makes trim evict this tile after older unwanted ones.
			value.mMillisAccessed = System.currentTimeMillis();
			return value.mBitmap;
		}
		// On a miss a render is queued and the bitmap arrives later through the listener; repeat
		// calls while it is pending queue nothing new.
		request(tile);
		return null;
	}

	/**
	 * Tiles that are no longer wanted are not rendered, and are the first to leave the cache.
	 */
	public synchronized void setVisibleTiles(Collection<PdfPage> tiles) {
		// Unwanted tiles leave mPending, so their already queued tasks return without rendering.
		mPending.retainAll(tiles);
		for (Map.Entry<PdfPage, BitmapCacheValue> e : mCache.entrySet()) {
			// Wanted cached tiles get priority 1 and are kept by trim; the rest get 0 and become
			// evictable.
			e.getValue().mPriority = tiles.contains(e.getKey()) ? 1 : 0;
		}
		for (PdfPage tile : tiles) {
			if (!mCache.containsKey(tile)) {
				request(tile);
			}
		}
		trim();
	}

	/**
	 * Renders one tile now.
	 */
	public Bitmap getBitmap(PdfPage tile) throws RenderingException {
		int width = tile.getWidth();
		int height = tile.getHeight();
		int[][] sizes = getPageSizes();
		if (width <= 0 || height <= 0 || tile.getPage() < 0 || tile.getPage() >= sizes.length) {
			throw new RenderingException("No such tile on page " + tile.getPage());
		}
		int[] pixels = new int[width * height];
		// Integer scaling from zoom 1000: a page 600 wide at zoom 1500 gives 600*1500/1000 = 900.
		PDF.Size pageSize = new PDF.Size(sizes[tile.getPage()][0] * tile.getZoom() / 1000,
				sizes[tile.getPage()][1] * tile.getZoom() / 1000);
		int result = mPdf.renderPage(tile.getPage(), tile.getX(), tile.getY(), width, height,
				mDroidText, mHighlight, pageSize, pixels);
		if (result != 0) {
			throw new RenderingException("Page " + tile.getPage() + " not rendered: " + result);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public List<FindResult> search(String key, int page) {
		return mPdf.find(key, page);
	}

	/**
	 * Counts the PDF images inside rect, given in the pixels of a page width x height.
	 */
	public int calcImageCount(Rect rect, int width, int height, int page) {
		// Pixel edges become fractions of the page, so left 150 on a page 600 wide is 0.25.
		return mPdf.calcImageCount((float) rect.left / width, (float) rect.top / height,
				(float) rect.right / width, (float) rect.bottom / height, page);
	}

	public String getInfoValue(String key) {
		return mPdf.getInfo(key);
	}

	public synchronized void clearPages() {
		// Queued tasks then return early, and a render already running discards its bitmap.
		mPending.clear();
		mCache.clear();
	}

	private void request(final PdfPage tile) {
		if (mPending.add(tile)) {
			mRenderer.execute(new Runnable() {
				@Override
				public void run() {
					render(tile);
				}
			});
		}
	}

	private void render(final PdfPage tile) {
		synchronized (this) {
			if (!mPending.contains(tile)) {
				return;
			}
		}
		try {
			// Rendered outside the lock so UI-thread calls are not held up by the native render.
			Bitmap bitmap = getBitmap(tile);
			final boolean finished;
			synchronized (this) {
				// If the tile was dropped while rendering, its bitmap is discarded and the
				// listener is not called.
				if (!mPending.remove(tile)) {
					return;
				}
				// New tiles start at priority 1, so trim keeps them until a later setVisibleTiles
				// lowers it.
				mCache.put(tile, new BitmapCacheValue(bitmap, System.currentTimeMillis(), 1));
				trim();
				finished = mPending.isEmpty();
			}
			final Map<PdfPage, Bitmap> images = Collections.singletonMap(tile, bitmap);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mListener != null) {
						mListener.onImagesRendered(images, finished);
					}
				}
			});
		} catch (final RenderingException e) {
			synchronized (this) {
				mPending.remove(tile);
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mListener != null) {
						mListener.onRenderingException(e);
					}
				}
			});
		}
	}

	/**
	 * Drops the tiles no longer wanted, least recently used first, beyond MAX_CACHED_TILES.
	 */
	private void trim() {
		while (mCache.size() > MAX_CACHED_TILES) {
			PdfPage oldest = null;
			BitmapCacheValue oldestValue = null;
			for (Map.Entry<PdfPage, BitmapCacheValue> e : mCache.entrySet()) {
				BitmapCacheValue v = e.getValue();
				// Picks the unwanted tile with the smallest access time; wanted tiles are never
				// candidates.
				if (v.mPriority == 0 && (oldestValue == null || v.mMillisAccessed < oldestValue.mMillisAccessed)) {
					oldest = e.getKey();
					oldestValue = v;
				}
			}
			// Only wanted tiles remain, so the cache stays over the limit instead of losing one.
			if (oldest == null) {
				return;
			}
			mCache.remove(oldest);
		}
	}
}
