package app.base.core.timer.loader

import android.content.Context
import android.widget.ImageView
import cn.pelrinia.yoga.widget.cover.CoverAdapter

/**
 * A CoverAdapter with plain image views: subclasses only say how an item loads into its view.
 */
abstract class BaseImageLoader<T> : CoverAdapter<T> {

    override fun createView(context: Context): ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    override fun bindView(context: Context, view: ImageView, t: T) = load(context, view, t)

    abstract fun load(context: Context?, view: ImageView?, t: T)
}
