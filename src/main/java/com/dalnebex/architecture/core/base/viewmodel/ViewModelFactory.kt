/*
 * Builds ViewModels by reflection, so each ViewModel class needs an accessible no-argument
 * constructor, or creation throws.
 */
package com.dalnebex.architecture.core.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 用于创建ViewModel的工厂
 */
internal class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.newInstance()
}
