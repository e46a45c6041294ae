package io.legado.app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.legado.app.constant.Theme
import java.lang.reflect.ParameterizedType

/**
 * A screen with a view model of type VM, made by createViewModel (by default from the type
 * argument).
 */
abstract class VMBaseActivity<VM : ViewModel>(layoutId: Int, val toolBarTheme: Theme = Theme.Light) :
    BaseActivity(layoutId) {

    val viewModel: VM by lazy { createViewModel() }

    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): VM {
        val type = javaClass.genericSuperclass as ParameterizedType
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(type.actualTypeArguments[0] as Class<VM>)
    }
}
