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

import h.d.a.o.m_2;
import h.d.a.o.o.j_2;
import h.d.a.o.q.d.p_2;

/**
 * Narrows every chained option call so that it returns GlideRequestOptions, so a chain started
 * here keeps this type. Each override casts the parent's result, and the cast throws if the parent
 * ever returns a different type.
 */
public final class GlideRequestOptions extends h.d.a.s.h_2 implements Cloneable {

  /**
   * These shared instances are built on first request and then handed to every caller as the same
   * object. Changing one changes it for all callers.
   */
  public static GlideRequestOptions optionsL;


  public static GlideRequestOptions optionsM;


  public static GlideRequestOptions optionsN;


  public static GlideRequestOptions optionsO;


  public static GlideRequestOptions optionsP;


  public static GlideRequestOptions optionsQ;


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsN() {

    // The null check has no locking, so concurrent first calls may each build an instance before
    // one is stored.
    if (optionsN == null) {

      // Every cached getter applies a single option and then the same closing a() call. The
      // getters differ only in the first call.
      optionsN = new GlideRequestOptions().b().a();
    }
    return optionsN;
  }


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsM() {

    if (optionsM == null) {

      optionsM = new GlideRequestOptions().c().a();
    }
    return optionsM;
  }


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsO() {

    if (optionsO == null) {

      optionsO = new GlideRequestOptions().d().a();
    }
    return optionsO;
  }


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsL() {

    if (optionsL == null) {

      optionsL = new GlideRequestOptions().h().a();
    }
    return optionsL;
  }


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsQ() {

    if (optionsQ == null) {

      optionsQ = new GlideRequestOptions().f().a();
    }
    return optionsQ;
  }


  @CheckResult
  @NonNull
  public static GlideRequestOptions getOptionsP() {

    if (optionsP == null) {

      optionsP = new GlideRequestOptions().g().a();
    }
    return optionsP;
  }


  /**
   * Every static with-factory starts from a new instance, so its result never shares state with
   * the cached ones.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withTimeout(int value) {

    return new GlideRequestOptions().d(value);
  }


  @NonNull
  @CheckResult
  public static GlideRequestOptions withPlaceholderRes(
      @DrawableRes int value) {

    return new GlideRequestOptions().e(value);
  }


  /**
   * The annotation allows only zero or greater.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withRetryCount(@IntRange(from = 0) int value) {

    return new GlideRequestOptions().f(value);
  }


  /**
   * The annotation allows 0 to 100 inclusive.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withQuality(
      @IntRange(from = 0, to = 100) int value) {

    return new GlideRequestOptions().a(value);
  }


  @NonNull
  @CheckResult
  public static GlideRequestOptions withErrorRes(@DrawableRes int value) {

    return new GlideRequestOptions().b(value);
  }

  @Override
  @NonNull
  public GlideRequestOptions M() {

    return (GlideRequestOptions) super.M();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions N() {

    return (GlideRequestOptions) super.N();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions O() {

    return (GlideRequestOptions) super.O();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions P() {

    return (GlideRequestOptions) super.P();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions Q() {

    return (GlideRequestOptions) super.Q();
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withPlaceholder(@Nullable Drawable value) {

    return new GlideRequestOptions().a(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withFallback(@Nullable Drawable value) {

    return new GlideRequestOptions().c(value);
  }

  /**
   * Casts the parent copy back to this type so that a cloned chain stays GlideRequestOptions.
   */
  @Override
  @CheckResult
  public GlideRequestOptions clone() {

    return (GlideRequestOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions g() {

    return (GlideRequestOptions) super.g();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions h() {

    return (GlideRequestOptions) super.h();
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withAnimation(boolean value) {

    return new GlideRequestOptions().b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions d(
      boolean value) {

    return (GlideRequestOptions) super.d(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions f(
      @IntRange(from = 0) int value) {

    return (GlideRequestOptions) super.f(value);
  }

  /**
   * Both sizes go through unchanged, first value0, then value1.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withOverrideSize(int value0, int value1) {

    return new GlideRequestOptions().a(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions d(
      int value) {

    return (GlideRequestOptions) super.d(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions e(
      @DrawableRes int value) {

    return (GlideRequestOptions) super.e(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions f() {

    return (GlideRequestOptions) super.f();
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withTransformation(@NonNull m_2<Bitmap> value) {

    return new GlideRequestOptions().b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions d() {

    return (GlideRequestOptions) super.d();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions e() {

    return (GlideRequestOptions) super.e();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions c(
      boolean value) {

    return (GlideRequestOptions) super.c(value);
  }

  /**
   * The annotation allows 0 to 1 inclusive.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withThumbnailMultiplier(
      @FloatRange(from = 0, to = 1) float value) {

    return new GlideRequestOptions().a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions c(@Nullable Drawable value) {

    return (GlideRequestOptions) super.c(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withDiskCacheStrategy(@NonNull j_2 value) {

    return new GlideRequestOptions().a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions c(@DrawableRes int value) {

    return (GlideRequestOptions) super.c(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withPriority(@NonNull h.d.a.h_2 value) {

    return new GlideRequestOptions().a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions c() {

    return (GlideRequestOptions) super.c();
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withSignature(@NonNull h.d.a.o.f_2 value) {

    return new GlideRequestOptions().a(value);
  }

  @NonNull
  @CheckResult
  public static <T> GlideRequestOptions withOption(
      @NonNull h.d.a.o.h_2<T> value0, @NonNull T value1) {

    return new GlideRequestOptions().a(value0, value1);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withResourceClass(@NonNull Class<?> value) {

    return new GlideRequestOptions().a(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withDecodeFormat(@NonNull h.d.a.o.b value) {

    return new GlideRequestOptions().a(value);
  }

  /**
   * The annotation allows only zero or greater.
   */
  @NonNull
  @CheckResult
  public static GlideRequestOptions withFrameTime(@IntRange(from = 0) long value) {

    return new GlideRequestOptions().a(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withTransform(@NonNull p_2 value) {

    return new GlideRequestOptions().a(value);
  }

  @NonNull
  @CheckResult
  public static GlideRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat value) {

    return new GlideRequestOptions().a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions b(@Nullable Drawable value) {

    return (GlideRequestOptions) super.b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions b(@DrawableRes int value) {

    return (GlideRequestOptions) super.b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions b(boolean value) {

    return (GlideRequestOptions) super.b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(
      @FloatRange(from = 0, to = 1) float value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions b() {

    return (GlideRequestOptions) super.b();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(boolean value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions b(@NonNull m_2<Bitmap> value) {

    return (GlideRequestOptions) super.b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull j_2 value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @SafeVarargs
  @Deprecated
  @CheckResult
  public final GlideRequestOptions b(@NonNull m_2<Bitmap>... value) {

    return (GlideRequestOptions) super.b(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull h.d.a.h_2 value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions b(@NonNull Class<Y> value0,
      @NonNull m_2<Y> value1) {

    return (GlideRequestOptions) super.b(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@Nullable Drawable value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@Nullable Resources.Theme value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(int value0, int value1) {

    return (GlideRequestOptions) super.a(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull h.d.a.o.f_2 value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions a(@NonNull h.d.a.o.h_2<Y> value0,
      @NonNull Y value1) {

    return (GlideRequestOptions) super.a(value0, value1);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull Class<?> value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull Bitmap.CompressFormat value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@IntRange(from = 0, to = 100) int value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@IntRange(from = 0) long value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull h.d.a.o.b value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull p_2 value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @SafeVarargs
  @CheckResult
  public final GlideRequestOptions a(@NonNull m_2<Bitmap>... value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull m_2<Bitmap> value) {

    return (GlideRequestOptions) super.a(value);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions a(@NonNull Class<Y> value0,
      @NonNull m_2<Y> value1) {

    return (GlideRequestOptions) super.a(value0, value1);
  }

  /**
   * Accepts any options object of the parent family. The result is still narrowed to this type.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull h.d.a.s.a<?> value) {

    return (GlideRequestOptions) super.a(value);
  }

  /**
   * This is the closing call every cached getter makes after its single option.
   */
  @Override
  @NonNull
  public GlideRequestOptions a() {

    return (GlideRequestOptions) super.a();
  }
}
