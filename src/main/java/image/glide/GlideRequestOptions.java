/*
 * RequestOptions subclass whose methods all return GlideRequestOptions, so chains keep the narrow
 * type. There are three kinds of entry. Six lazily built shared instances each apply one option
 * and then autoClone. Static with methods build a fresh instance and apply one option. Overrides
 * of the inherited builder methods call super and narrow the return type.
 */
package image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Backing fields for the six cached getters; each stays null until its getter first runs, then
   * that getter returns the stored object.
   */
  public static GlideRequestOptions optionsL;


  public static GlideRequestOptions optionsM;


  public static GlideRequestOptions optionsN;


  public static GlideRequestOptions optionsO;


  public static GlideRequestOptions optionsP;


  public static GlideRequestOptions optionsQ;


  /**
   * Returns shared fitCenter options; the first call creates and stores them, and later calls
   * return the same object.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsN() {

    if (optionsN == null) {

      // Every cached getter applies a single option and then the same closing autoClone() call. The
      // getters differ only in the first call.
      optionsN = new GlideRequestOptions().fitCenter().autoClone();
    }
    return optionsN;
  }


  /**
   * Returns shared centerInside options, built on first call.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsM() {

    if (optionsM == null) {

      // autoClone matters because the instance is shared: getOptionsM().override(100) then works
      // on a clone and leaves the cached object unchanged.
      optionsM = new GlideRequestOptions().centerInside().autoClone();
    }
    return optionsM;
  }


  /**
   * Returns shared centerCrop options.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsO() {

    if (optionsO == null) {

      optionsO = new GlideRequestOptions().centerCrop().autoClone();
    }
    return optionsO;
  }


  /**
   * Returns shared circleCrop options.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsL() {

    if (optionsL == null) {

      optionsL = new GlideRequestOptions().circleCrop().autoClone();
    }
    return optionsL;
  }


  /**
   * Returns shared options that turn off every transformation, including defaults Glide would
   * otherwise apply.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsQ() {

    if (optionsQ == null) {

      optionsQ = new GlideRequestOptions().dontTransform().autoClone();
    }
    return optionsQ;
  }


  /**
   * Returns shared options that disable the transition animation.
   */
  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsP() {

    if (optionsP == null) {

      optionsP = new GlideRequestOptions().dontAnimate().autoClone();
    }
    return optionsP;
  }


  /**
   * Returns fresh options with Glide's network timeout in milliseconds; for example, 5000 waits
   * five seconds.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withTimeout(int value) {

    return new GlideRequestOptions().timeout(value);
  }


  /**
   * Returns fresh options that show this drawable resource while the load runs.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withPlaceholderRes(
      @DrawableRes int value) {

    return new GlideRequestOptions().placeholder(value);
  }


  /**
   * Returns fresh options calling override(value), which sets width and height both to value; for
   * example, 200 targets a 200x200 load.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withRetryCount(@IntRange(from = 0) int value) {

    return new GlideRequestOptions().override(value);
  }


  /**
   * Quality from 0 to 100 passed to bitmap compression when Glide encodes bitmaps.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withQuality(
      @IntRange(from = 0, to = 100) int value) {

    return new GlideRequestOptions().encodeQuality(value);
  }


  /**
   * Returns fresh options that show this drawable resource when the load fails.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withErrorRes(@DrawableRes int value) {

    return new GlideRequestOptions().error(value);
  }

  /**
   * After lock, modifying this instance throws instead of changing it. autoClone is the variant
   * that clones instead.
   */
  @Override
  @NonNull
  public GlideRequestOptions lock() {

    // The downcast holds because the superclass returns this instance or a clone of it, and
    // cloning keeps the runtime class. Every override below relies on the same fact.
    return (GlideRequestOptions) super.lock();
  }

  /**
   * Optional variants apply the transformation only to resource types that support it, and skip
   * other types instead of failing.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCenterCrop() {

    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalFitCenter() {

    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCenterInside() {

    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCircleCrop() {

    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withPlaceholder(@Nullable Drawable value) {

    return new GlideRequestOptions().placeholder(value);
  }

  /**
   * The fallback drawable is shown when the model being loaded is null.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withFallback(@Nullable Drawable value) {

    return new GlideRequestOptions().fallback(value);
  }

  /**
   * Returns an unlocked copy that can be changed without affecting this instance, including a
   * shared cached instance.
   */
  @Override
  @CheckResult
  public GlideRequestOptions clone() {

    return (GlideRequestOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions dontAnimate() {

    return (GlideRequestOptions) super.dontAnimate();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions circleCrop() {

    return (GlideRequestOptions) super.circleCrop();
  }

  /**
   * The flag controls memory-cache skipping: true bypasses Glide's memory cache for the load, and
   * false keeps it in use.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withAnimation(boolean value) {

    return new GlideRequestOptions().skipMemoryCache(value);
  }

  /**
   * With true, the load fails instead of fetching when the resource is not already cached.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions onlyRetrieveFromCache(
      boolean value) {

    return (GlideRequestOptions) super.onlyRetrieveFromCache(value);
  }

  /**
   * Single-size form that sets width and height to the same value.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions override(
      @IntRange(from = 0) int value) {

    return (GlideRequestOptions) super.override(value);
  }

  /**
   * Target width value0 and height value1 in pixels. For example, (300, 200) decodes for a 300x200
   * box whatever the view size.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withOverrideSize(int value0, int value1) {

    return new GlideRequestOptions().override(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions timeout(
      int value) {

    return (GlideRequestOptions) super.timeout(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions placeholder(
      @DrawableRes int value) {

    return (GlideRequestOptions) super.placeholder(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions dontTransform() {

    return (GlideRequestOptions) super.dontTransform();
  }

  /**
   * Returns fresh options with one bitmap transformation, which replaces the default one.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withTransformation(@NonNull Transformation<Bitmap> value) {

    return new GlideRequestOptions().transform(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions centerCrop() {

    return (GlideRequestOptions) super.centerCrop();
  }

  /**
   * Keeps decoded bitmaps out of hardware memory, so their pixels can be read and drawn in
   * software.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions disallowHardwareConfig() {

    return (GlideRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions useAnimationPool(
      boolean value) {

    return (GlideRequestOptions) super.useAnimationPool(value);
  }

  /**
   * Scales the target size; for example, 0.5 on a 400x300 target loads 200x150.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withThumbnailMultiplier(
      @FloatRange(from = 0, to = 1) float value) {

    return new GlideRequestOptions().sizeMultiplier(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions fallback(@Nullable Drawable value) {

    return (GlideRequestOptions) super.fallback(value);
  }

  /**
   * Returns fresh options choosing which of the source and transformed data Glide keeps in its
   * disk cache.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy value) {

    return new GlideRequestOptions().diskCacheStrategy(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions fallback(@DrawableRes int value) {

    return (GlideRequestOptions) super.fallback(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withPriority(@NonNull Priority value) {

    return new GlideRequestOptions().priority(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions centerInside() {

    return (GlideRequestOptions) super.centerInside();
  }

  /**
   * The key is mixed into the cache key, so changing it makes Glide treat the same model as a new
   * entry.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withSignature(@NonNull Key value) {

    return new GlideRequestOptions().signature(value);
  }

  /**
   * Returns fresh options with one arbitrary typed option set to value1.
   */
  @NonNull
  @CheckResult
  public static <T> GlideRequestOptions withOption(
      @NonNull Option<T> value0, @NonNull T value1) {

    return new GlideRequestOptions().set(value0, value1);
  }

  /**
   * Returns fresh options naming the resource class to decode, via decode(value).
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withResourceClass(@NonNull Class<?> value) {

    return new GlideRequestOptions().decode(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withDecodeFormat(@NonNull DecodeFormat value) {

    return new GlideRequestOptions().format(value);
  }

  /**
   * Time in microseconds of the video frame to decode; 1000000 picks the frame at one second.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withFrameTime(@IntRange(from = 0) long value) {

    return new GlideRequestOptions().frame(value);
  }

  /**
   * Returns fresh options setting how the source is downsampled during decode, via
   * downsample(value).
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withTransform(@NonNull DownsampleStrategy value) {

    return new GlideRequestOptions().downsample(value);
  }

  /**
   * Returns fresh options choosing the compression format used when bitmaps are encoded.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat value) {

    return new GlideRequestOptions().encodeFormat(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions error(@Nullable Drawable value) {

    return (GlideRequestOptions) super.error(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions error(@DrawableRes int value) {

    return (GlideRequestOptions) super.error(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions skipMemoryCache(boolean value) {

    return (GlideRequestOptions) super.skipMemoryCache(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions sizeMultiplier(
      @FloatRange(from = 0, to = 1) float value) {

    return (GlideRequestOptions) super.sizeMultiplier(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions fitCenter() {

    return (GlideRequestOptions) super.fitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {

    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions transform(@NonNull Transformation<Bitmap> value) {

    return (GlideRequestOptions) super.transform(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy value) {

    return (GlideRequestOptions) super.diskCacheStrategy(value);
  }

  /**
   * Deprecated varargs form that applies the given transformations in order, like
   * transform(Transformation...).
   */
  @Override
  @NonNull
  @SafeVarargs
  @Deprecated
  @CheckResult
  public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... value) {

    return (GlideRequestOptions) super.transforms(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions priority(@NonNull Priority value) {

    return (GlideRequestOptions) super.priority(value);
  }

  /**
   * Applies the transformation only to resources of class value0.
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions transform(@NonNull Class<Y> value0,
      @NonNull Transformation<Y> value1) {

    return (GlideRequestOptions) super.transform(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions placeholder(@Nullable Drawable value) {

    return (GlideRequestOptions) super.placeholder(value);
  }

  /**
   * Theme used when loading drawables from resource ids.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions theme(@Nullable Resources.Theme value) {

    return (GlideRequestOptions) super.theme(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions override(int value0, int value1) {

    return (GlideRequestOptions) super.override(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions signature(@NonNull Key value) {

    return (GlideRequestOptions) super.signature(value);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions set(@NonNull Option<Y> value0,
      @NonNull Y value1) {

    return (GlideRequestOptions) super.set(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions decode(@NonNull Class<?> value) {

    return (GlideRequestOptions) super.decode(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat value) {

    return (GlideRequestOptions) super.encodeFormat(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {

    return (GlideRequestOptions) super.encodeQuality(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions frame(@IntRange(from = 0) long value) {

    return (GlideRequestOptions) super.frame(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions format(@NonNull DecodeFormat value) {

    return (GlideRequestOptions) super.format(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions downsample(@NonNull DownsampleStrategy value) {

    return (GlideRequestOptions) super.downsample(value);
  }

  /**
   * Applies several transformations to the same resource, in argument order.
   */
  @Override
  @NonNull
  @SafeVarargs
  @CheckResult
  public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... value) {

    return (GlideRequestOptions) super.transform(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> value) {

    return (GlideRequestOptions) super.optionalTransform(value);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> value0,
      @NonNull Transformation<Y> value1) {

    return (GlideRequestOptions) super.optionalTransform(value0, value1);
  }

  /**
   * Copies the options explicitly set on value into this one, replacing any values already set
   * here.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> value) {

    return (GlideRequestOptions) super.apply(value);
  }

  /**
   * Locks this instance so that each later modification returns a changed clone instead of
   * changing it.
   */
  @Override
  @NonNull
  public GlideRequestOptions autoClone() {

    return (GlideRequestOptions) super.autoClone();
  }
}
