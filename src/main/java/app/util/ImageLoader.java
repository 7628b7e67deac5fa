/*
 * Loads remote images into ImageView instances with Glide, appending an imageMogr2 thumbnail query
 * sized to the view's current width and height. loadThumbnail, loadPreview and loadImage build
 * identical requests with a cross-fade. loadRounded skips empty URLs and applies a rounded-corner
 * transform instead of the fade. Each $default static wrapper replaces the url with an empty
 * string when bit 2 of mask is set, then calls the matching instance method.
 */
package app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static void loadThumbnail$default(
            ImageLoader imageLoader,
            ImageView imageView,
            String url,
            int mask, Object obj
    ) {
        // Bit value 2 marks the url argument as omitted; the empty string then yields a request
        // for the query suffix alone.
        if ((mask & 2) != 0) {
            url = "";
        }
        imageLoader.loadThumbnail(imageView, url);
    }

    public final void loadThumbnail(
            @Nullable ImageView imageView,
            @NotNull String url
    ) {
        // A null view makes the call a no-op.
        if (imageView == null) {
            return;
        }
        // request a server-side thumbnail sized to the view
        String uri = url + "?imageMogr2/thumbnail/" + imageView.getWidth() + "x" + imageView.getHeight();
        Timber.d("ImageLoader:" + uri, new Object[0]);
        // PREFER_RGB_565 decodes at two bytes per pixel instead of four, giving up alpha and
        // colour depth; the cross-fade lasts 100 milliseconds.
        Glide.with(imageView.getContext())
                .load(uri)
                .format(DecodeFormat.PREFER_RGB_565)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
    }

    public static void loadPreview$default(
            ImageLoader imageLoader, ImageView imageView, String uri, int mask, Object obj
    ) {
        if ((mask & 2) != 0) {
            uri = "";
        }
        imageLoader.loadPreview(imageView, uri);
    }


    public final void loadPreview(
            @Nullable ImageView imageView,
            @NotNull String url
    ) {
        if (imageView == null) {
            return;
        }
        // For url a.jpg on a 200 by 150 view this yields a.jpg?imageMogr2/thumbnail/200x150; a
        // view not yet laid out reports 0, giving 0x0.
        String uri = url + "?imageMogr2/thumbnail/" + imageView.getWidth() + "x" + imageView.getHeight();
        Timber.d("ImageLoader:" + uri, new Object[0]);
        Glide.with(imageView.getContext())
                .load(uri)
                .format(DecodeFormat.PREFER_RGB_565)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
    }


    public static void loadImage$default(
            ImageLoader imageLoader, ImageView imageView, String uri, int mask, Object obj
    ) {
        if ((mask & 2) != 0) {
            uri = "";
        }
        imageLoader.loadImage(imageView, uri);
    }


    public final void loadImage(
            @Nullable ImageView imageView,
            @NotNull String url
    ) {
        if (imageView == null) {
            return;
        }
        String uri = url + "?imageMogr2/thumbnail/" + imageView.getWidth() + "x" + imageView.getHeight();
        Timber.d("ImageLoader:" + uri, new Object[0]);
        Glide.with(imageView.getContext())
                .load(uri)
                .format(DecodeFormat.PREFER_RGB_565)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
    }

    /**
     * Same mask convention as the other wrappers; corner passes through unchanged.
     */
    public static void loadRounded$default(
            ImageLoader imageLoader,
            ImageView imageView,
            String uri,
            int corner,
            int mask,
            Object obj
    ) {
        if ((mask & 2) != 0) {
            uri = "";
        }
        imageLoader.loadRounded(imageView, uri, corner);
    }


    public final void loadRounded(
            @Nullable ImageView imageView,
            @NotNull String uri,
            int corner
    ) {
        // Unlike the other loaders, a null or empty uri returns early here, so no request is made
        // and the view keeps its current image.
        if (imageView == null || TextUtils.isEmpty(uri)) {
            return;
        }
        // corner is the radius in pixels handed to RoundedCorners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(corner));
        String url = uri + "?imageMogr2/thumbnail/" + imageView.getWidth() + "x" + imageView.getHeight();
        Timber.d("ImageLoader:" + url, new Object[0]);
        Glide.with(imageView.getContext())
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(options)
                .into(imageView);
    }

}
