package com.dalnebex.architecture.core.base.view

/**
 * Marker for the library's screens (InjectionActivity, InjectionFragment).
 */
interface IView
