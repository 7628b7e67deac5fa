package cn.pelrinia.yoga.repository

import app.settings.AppPrefs

/**
 * The signed-in user's saved settings: the same store, keys and Kodein binding as AppPrefs.
 */
typealias UserInfoRepository = AppPrefs
