// Stand-in for the com.ms.banner Banner, which Maven Central does not serve: only the members this app calls.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener<T> {
    void onBannerClick(List<T> datas, int position);
}
