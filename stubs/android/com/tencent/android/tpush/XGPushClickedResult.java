// Stand-in for Tencent XG push, which Maven Central does not serve: only the members this app calls.
// Push is not rebuilt: nothing registers with a push service, so no token and no push events arrive.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
