package io.legado.app.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Gets a screen's view model (an AndroidViewModel or a plain one), made once and kept by the
 * activity or fragment it belongs to.
 */
object ViewModelUtils {

    fun <T : ViewModel> get(activity: FragmentActivity, modelClass: Class<T>): T =
        ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
            .get(modelClass)

    fun <T : ViewModel> get(fragment: Fragment, modelClass: Class<T>): T =
        ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireActivity().application))
            .get(modelClass)
}

fun <T : ViewModel> FragmentActivity.getViewModel(modelClass: Class<T>): T = ViewModelUtils.get(this, modelClass)

fun <T : ViewModel> Fragment.getViewModel(modelClass: Class<T>): T = ViewModelUtils.get(this, modelClass)
