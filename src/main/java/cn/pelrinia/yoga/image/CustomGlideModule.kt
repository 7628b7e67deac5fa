/*
 * Configures the app-wide Glide instance. While Glide builds its singleton, applyOptions sets a
 * default placeholder for requests, a disk cache in the app's internal cache directory and an LRU
 * in-memory resource cache. When the registry is assembled, registerComponents appends a loader so
 * SizeUrlModel values are fetched as InputStreams through GlideModelLoaderFactory.
 * Manifest-declared Glide modules are not read.
 */
package cn.pelrinia.yoga.image

import android.content.Context
import image.glide.GlideModelLoaderFactory
import image.glide.SizeUrlModel
import cn.pelrinia.yoga.R
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

/**
 * Desc:
 * - 覆写 [applyOptions] 方法，设置全局默认的占位图，以及磁盘缓存和内存缓存的大小。
 * - [registerComponents] 中为 [SizeUrlModel] 注册自定义的加载器。
 * - 覆写 [isManifestParsingEnabled] 方法，在内部设置 false，不解析 AndroidManifest 文件。
 */
@GlideModule
class CustomGlideModule : AppGlideModule() {

    override fun applyOptions(
        context: Context,
        builder: GlideBuilder
    ) {
        super.applyOptions(context, builder)
        val options = RequestOptions () // 设置占位图
        // Requests that set no placeholder of their own show this drawable while loading.
        options.placeholder(R.drawable.ic_splash_logo) // 设置默认的 options
        // Disk cache is 512 × 1024 × 1024 = 536,870,912 bytes, kept in a folder named by
        // getCacheName. Memory cache is 20 × 1024 × 1024 = 20,971,520 bytes, with the Int widened
        // to Long for LruResourceCache.
        builder.setDefaultRequestOptions(options)
            .setDiskCache(
                InternalCacheDiskCacheFactory(
                    context,
                    getCacheName(context),
                    getDiskCacheSize()
                )
            )
            .setMemoryCache(LruResourceCache(getBitmapPoolSize().toLong()))
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // append places this factory after any loaders already registered for SizeUrlModel, so
        // those are tried first.
        super.registerComponents(context, glide, registry)
        /**
         * Register the loader for [SizeUrlModel]
         */
        registry.append(
            SizeUrlModel::class.java, InputStream::class.java,
            GlideModelLoaderFactory()
        )
    }

    /**
     * Glide modules are not read from the AndroidManifest file.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    /**
     * Image cache name
     */
    private fun getCacheName(context: Context): String = "yoga-core"

    /**
     * disk cache size
     */
    private fun getDiskCacheSize(): Long = 512 * 1024 * 1024L

    /**
     * memory cache size
     */
    private fun getBitmapPoolSize(): Int = 20 * 1024 * 1024

}
