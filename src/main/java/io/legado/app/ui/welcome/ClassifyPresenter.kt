/*
 * loadClassifyData asks the API for the category list, tied to the activity's lifetime through
 * RequestBinder. NetObserver's onNext turns each category into a ClassifyBean for
 * showClassifyList. Only a Status of 200 reaches the view; any other status leaves the view
 * untouched.
 */
package io.legado.app.ui.welcome

import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.network.Response
import io.legado.app.ui.entity.ClassifyBean

/**
 * Loads the categories a new user picks from and hands them to the view, none of them checked.
 */
class ClassifyPresenter(private val view: ClassifyView, private val activity: BaseActivity) {

    interface ClassifyView {
        fun showClassifyList(classifyList: ArrayList<ClassifyBean>)
    }

    fun loadClassifyData() {
        RequestBinder.bindUntilDestroy(
            App.apiService.getCategoryList(),
            object : NetObserver<BooksClassificationBean>(activity) {
                override fun onNext(t: Response<BooksClassificationBean>) {
                    // The base handling runs before the status check.
                    super.onNext(t)
                    if (t.Status != 200) return
                    // A null Result or null list gives an empty list, which is still passed to the
                    // view.
                    val list = t.Result?.all.orEmpty()
                        .mapTo(ArrayList()) { ClassifyBean(it.name, it.pinyin, it.fitSex, false) }
                    view.showClassifyList(list)
                }
            })
    }
}
