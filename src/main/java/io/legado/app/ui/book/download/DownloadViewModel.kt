/*
 * Adds no state or methods; all behaviour comes from BaseViewModel, built with the given
 * Application.
 */
package io.legado.app.ui.book.download

import android.app.Application
import io.legado.app.base.BaseViewModel

class DownloadViewModel(application: Application) : BaseViewModel(application) {

}
