/*
 * Binds an image URL to an ImageView: a non-empty URL is loaded through ImageLoader.loadPreview,
 * while a null or empty one shows the ic_empty_place placeholder.
 */
package app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.pelrinia.yoga.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageViewKt {

    public static final void setImageUrl(@NotNull ImageView $this$src, @Nullable String url) {

        if (!TextUtils.isEmpty(url)){
            ImageLoader.INSTANCE.loadPreview( $this$src,  url!=null?url:"");
        } else{
            $this$src.setImageResource(R.mipmap.ic_empty_place);
        }
    }


}
