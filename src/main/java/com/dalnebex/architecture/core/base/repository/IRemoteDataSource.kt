package com.dalnebex.architecture.core.base.repository

/**
 * Marker for a data source that talks to the server.
 */
interface IRemoteDataSource
