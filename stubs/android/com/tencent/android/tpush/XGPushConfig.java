// Stand-in for Tencent XG push, which Maven Central does not serve: only the members this app calls.
// Push is not rebuilt: nothing registers with a push service, so no token and no push events arrive.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** The device token, which only a registration with the push service would give: empty here. */
    public static String getToken(Context context) {
        return "";
    }
}
