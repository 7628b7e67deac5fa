package cn.pelrinia.yoga.widget.cover

import android.content.Context
import android.widget.ImageView

/**
 * Makes and fills the image views that CoverView lays out, one per item.
 */
interface CoverAdapter<T> {
    fun createView(context: Context): ImageView
    fun bindView(context: Context, view: ImageView, t: T)
}
