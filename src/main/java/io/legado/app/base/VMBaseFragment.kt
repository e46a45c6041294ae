package io.legado.app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.lang.reflect.ParameterizedType

/**
 * A tab or page with a view model of type VM; onFragmentCreated runs once its view exists.
 */
abstract class VMBaseFragment<VM : ViewModel>(layoutId: Int) : Fragment(layoutId),
    CoroutineScope by MainScope() {

    val viewModel: VM by lazy { createViewModel() }

    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): VM {
        val type = javaClass.genericSuperclass as ParameterizedType
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(type.actualTypeArguments[0] as Class<VM>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
        observeEvents()
    }

    open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}

    open fun observeEvents() {}

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
