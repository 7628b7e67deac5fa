/*
 * Static pass-through to Glide's entry points. It covers cache-directory lookup, reading,
 * installing and discarding the Glide singleton, and request managers scoped to a context,
 * activity, fragment or view. Each with method forwards to Glide.with and casts the result to
 * ImageRequestManager. The cast succeeds only when the manager Glide creates is of that type, and
 * fails with ClassCastException otherwise.
 */
package image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import com.bumptech.glide.GlideBuilder;

public final class GlideHelper {

    /**
     * Returns a directory named cacheName under Glide's cache location; a null result means Glide
     * could not provide it.
     */
    public static @Nullable File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {

        return Glide.getPhotoCacheDir(context, cacheName);
    }


    /**
     * Same lookup using Glide's default cache folder name.
     */
    public static @Nullable File getPhotoCacheDirDefault(@NonNull Context context) {

        return Glide.getPhotoCacheDir(context);
    }


    /**
     * When the context is an Activity, Glide ties requests to its lifecycle; otherwise it falls
     * back to the application lifecycle.
     */
    @NonNull
    public static ImageRequestManager withContext(@NonNull Context context) {

        return (ImageRequestManager) Glide.with(context);
    }


    /**
     * Returns the Glide singleton, building it on first use.
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {

        return Glide.get(context);
    }


    /**
     * Replaces the singleton with a prebuilt instance; a deprecated test hook.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide ) {

        Glide.init(glide);
    }
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {

        Glide.init(context, builder);
    }

    /**
     * Discards the singleton, so the next Glide access builds a new one.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {

        Glide.tearDown();
    }


    @NonNull
    public static ImageRequestManager withActivity(@NonNull Activity activity) {

        return (ImageRequestManager) Glide.with(activity);
    }



    @NonNull
    public static ImageRequestManager withFragmentActivity( @NonNull FragmentActivity activity) {

        return (ImageRequestManager) Glide.with(activity);
    }



    @NonNull
    public static ImageRequestManager withFragment(@NonNull Fragment fragment) {

        return (ImageRequestManager) Glide.with(fragment);
    }



    /**
     * Variant for the deprecated platform Fragment class.
     */
    @Deprecated
    @NonNull
    public static ImageRequestManager withLegacyFragment( @NonNull android.app.Fragment fragment) {

        return (ImageRequestManager) Glide.with(fragment);
    }



    /**
     * Glide looks for the Fragment or Activity hosting the view, and falls back to the view's
     * context.
     */
    @NonNull
    public static ImageRequestManager withView(@NonNull View view) {

        return (ImageRequestManager) Glide.with(view);
    }
}
