/*
 * Handles the reply to the remote book-source list request. A 200 reply becomes the new source
 * set, while any other status, an error or a failed import falls back to the presenter's bundled
 * asset sources.
 */
package io.legado.app.p

import app.bean.ConfigBean
import app.net.BaseNetView
import app.net.NetObserver
import io.legado.app.network.Response
import io.legado.app.utils.JsonHelper
import io.legado.app.utils.AppSettings

class ConfigRequestCallback(private val presenter: WelcomePresenter, view: BaseNetView, showLoading: Boolean, showErrorMessage: Boolean) : NetObserver<ConfigBean>(view, showLoading, showErrorMessage) {
    override fun onNext(t: Response<ConfigBean>) {
        super.onNext(t)
        if (t.Status == 200) {
            JsonHelper.getInstance().toJson(t.Result).apply {
                // Saved before importing, so later starts whose version check finds nothing newer
                // can import this copy.
                AppSettings.setNovelsJson(this)
                presenter.importSources(this) {
                    presenter.importAssetSource()
                }
            }
        } else {
            presenter.importAssetSource()
        }
    }


    override fun onError(e: Throwable?) {
        super.onError(e)
        presenter.importAssetSource()
    }

}
