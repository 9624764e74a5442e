/*
 * Shows one photo full size: the fragment decodes its path on the calling thread at about 1080 px.
 * The nested ImageManager is one shared cache of 240 px thumbnails keyed by path. getBitmap hands
 * back what is cached and queues a decode on a single daemon thread. The decoded bitmap is stored
 * on the main thread, and each registered Notifier then gets the path's hashCode. recycle and
 * clean drop entries, and a decode that finishes after its entry was dropped or replaced is thrown
 * away. Both parts share decode, which picks a power-of-two sample size and reads a file path or a
 * content/file URI.
 */
package ctrip.android.hotel.view.UI.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ctrip.base.component.CtripBaseApplication;

/**
 * Shows one picked photo (argument "path") full size. Its {@link ImageManager} holds the
 * thumbnails of the picked photos for the comment pages.
 */
public class ImagePreviewFragment extends Fragment {

    /**
     * Argument key holding a file path or a content/file URI.
     */
    public static final String KEY_PATH = "path";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no arguments or no path the view stays plain black; a failed decode also leaves it
        // black.
        String path = getArguments() == null ? null : getArguments().getString(KEY_PATH);
        if (path != null) {
            Bitmap bitmap = ImageManager.decode(path, 1080);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return imageView;
    }

    /** A cached thumbnail; bm is null while it is still being decoded or after it failed. */
    public static class ImageItem {
        public Bitmap bm;
    }

    /**
     * Thumbnails of local photos by path. A photo not yet cached is decoded in the background;
     * when it is ready every notifier is told, on the main thread, with the path's hashCode as id.
     */
    public static class ImageManager {

        /**
         * Target longest side, in pixels, of cached thumbnails.
         */
        private static final int THUMBNAIL_SIZE = 240;
        private static ImageManager imageManager;

        /**
         * An entry whose bm is null is a decode still in flight.
         */
        private final HashMap<String, ImageItem> items = new HashMap<String, ImageItem>();
        private final ArrayList<Notifier> notifiers = new ArrayList<Notifier>();
        /**
         * One thread, so decodes run one at a time in request order. Daemon threads do not keep
         * the process alive.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "hotel-image-thumbnails");
                thread.setDaemon(true);
                return thread;
            }
        });
        /**
         * Decode results are posted here so the map update and the notifiers run on the main
         * thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static synchronized ImageManager getImageManager() {
            if (imageManager == null) {
                imageManager = new ImageManager();
            }
            return imageManager;
        }

        public synchronized void addNotifier(Notifier notifier) {
            // Null and repeated registrations are ignored.
            if (notifier != null && !notifiers.contains(notifier)) {
                notifiers.add(notifier);
            }
        }

        /**
         * The list holds notifiers strongly, so each stays registered and reachable until it is
         * removed here.
         */
        public synchronized void removeNotifier(Notifier notifier) {
            notifiers.remove(notifier);
        }

        /** The thumbnail of a path, or null when it is not cached yet (decoding then starts). */
        public synchronized ImageItem getBitmap(final String path) {
            if (path == null || path.length() == 0) {
                return null;
            }
            // While a decode is in flight, a repeat call gets the placeholder with a null bm, not
            // null; both mean "not ready".
            ImageItem item = items.get(path);
            if (item != null) {
                return item;
            }
            // The placeholder goes into the map before the decode is queued, so repeat calls do
            // not queue a second decode.
            final ImageItem loading = new ImageItem();
            items.put(path, loading);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, THUMBNAIL_SIZE);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (ImageManager.this) {
                                // If recycle or clean removed the entry, or it was replaced in the
                                // meantime, the new bitmap is recycled and nobody is told.
                                if (items.get(path) != loading) {
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }
                                    return;
                                }
                                // A failed decode removes the placeholder, so a later getBitmap
                                // tries again.
                                if (bitmap == null) {
                                    items.remove(path);
                                    return;
                                }
                                loading.bm = bitmap;
                            }
                            // The id is path.hashCode(), so two paths with equal hashes share an
                            // id.
                            notifyLoaded(path.hashCode());
                        }
                    });
                }
            });
            return null;
        }

        private void notifyLoaded(int resId) {
            ArrayList<Notifier> copy;
            synchronized (this) {
                // Notifiers are called on a snapshot, so one can add or remove notifiers during
                // the loop without breaking the iteration.
                copy = new ArrayList<Notifier>(notifiers);
            }
            for (Notifier notifier : copy) {
                notifier.notify(resId);
            }
        }

        /** Drops and recycles the thumbnail whose path hashes to resId. */
        public synchronized void recycle(int resId) {
            // Drops every entry whose key hashes to resId, including colliding paths. A
            // placeholder removed here makes its pending decode discard its result.
            Iterator<Map.Entry<String, ImageItem>> iterator = items.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ImageItem> entry = iterator.next();
                if (entry.getKey().hashCode() == resId) {
                    recycleItem(entry.getValue());
                    iterator.remove();
                }
            }
        }

        /** Drops and recycles every thumbnail. */
        public synchronized void clean() {
            // Placeholders still decoding are dropped too; their results are discarded when they
            // arrive.
            for (ImageItem item : items.values()) {
                recycleItem(item);
            }
            items.clear();
        }

        private static void recycleItem(ImageItem item) {
            if (item.bm != null && !item.bm.isRecycled()) {
                item.bm.recycle();
            }
            // Clearing bm means anyone still holding this item sees null rather than a recycled
            // bitmap.
            item.bm = null;
        }

        /** Decodes a file path or a content/file URI, scaled down to about maxSize pixels. */
        static Bitmap decode(String path, int maxSize) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // This first pass reads only the dimensions into bounds.
                decodeStream(path, bounds);
                int largest = Math.max(bounds.outWidth, bounds.outHeight);
                int sample = 1;
                // Doubles the sample while half the current size still reaches maxSize. For 4000
                // px and 1080: 4000/2=2000 passes and 4000/4=1000 fails, so the sample is 2. For
                // 240 the sample reaches 16, giving 250 px. If the bounds read fails, largest is
                // negative and the sample stays 1.
                while (largest / (sample * 2) >= maxSize) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                return decodeStream(path, options);
            } catch (Exception e) {
                return null;
            }
        }

        private static Bitmap decodeStream(String path, BitmapFactory.Options options) throws Exception {
            // The prefix decides the reader: content: and file: go through the application's
            // content resolver, anything else is read as a file path.
            if (path.startsWith("content:") || path.startsWith("file:")) {
                Context context = CtripBaseApplication.getInstance();
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            return BitmapFactory.decodeFile(path, options);
        }

        /** Told when the thumbnail with this id (the path's hashCode) is ready. */
        public interface Notifier {
            void notify(int resId);
        }
    }
}
