package com.dalnebex.architecture.core.base.repository

/**
 * Marker for a data source kept on the device (database, preferences).
 */
interface ILocalDataSource
