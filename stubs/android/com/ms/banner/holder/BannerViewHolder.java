// Stand-in for the com.ms.banner Banner, which Maven Central does not serve: only the members this app calls.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page, then fills it with that page's item. */
public interface BannerViewHolder<T> {
    View createView(Context context, int position);

    void onBind(Context context, int position, T data);
}
