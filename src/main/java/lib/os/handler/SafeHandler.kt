package lib.os.handler

import android.os.Handler
import android.os.Looper

/**
 * A main-thread Handler that passes every message to callback; pending messages are dropped
 * with removeCallbacksAndMessages(null) when the page goes away.
 */
class SafeHandler(callback: Handler.Callback) : Handler(Looper.getMainLooper(), callback)
