/*
 * Lists the collected books from the local database and keeps the list in step with it through
 * LiveData. initData builds the recycler view first, then loads the top banner, then starts
 * observing. This order matters because the observer uses adapter, which is lateinit and must be
 * set before the first emission. Each emission replaces collectionBooks as a whole and switches
 * the empty view rlyE on or off.
 */
package io.legado.app.ui.main.my

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.data.entities.CollectionBook
import io.legado.app.ui.widget.recycler.UpLinearLayoutManager
import io.legado.app.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity(R.layout.activity_my_collection) {
    private lateinit var mLayoutManager: UpLinearLayoutManager
    private lateinit var adapter: MyCollectionAdapter
    private var collectionLiveData: LiveData<List<CollectionBook>>? = null
    val collectionBooks = arrayListOf<CollectionBook>()

    override fun initData(savedInstanceState: Bundle?) {
        setupViews()
        initAdBanner()
        observeCollections()
    }

    private fun initAdBanner() {
        ad_book_collection_top.loadAd(this, "BannerS")

    }

    private fun setupViews() {
        imgBack.setOnClickListener {
            finish()
        }
        txtGoshuku.setOnClickListener(GoshukuClickListener)
        adapter = MyCollectionAdapter(this)
        mLayoutManager= UpLinearLayoutManager(this)
        recycler_view.layoutManager = mLayoutManager
        recycler_view.adapter = adapter

    }

    private fun observeCollections() {
        // Removing the old LiveData's observers first keeps a repeat call from leaving a second
        // observer active. On the first call collectionLiveData is null, so nothing is removed.
        collectionLiveData?.removeObservers(this)
        collectionLiveData = App.db.collectionDao().observeAll()
        collectionLiveData?.observe(this, Observer<List<CollectionBook>> {
            collectionBooks.clear()
            collectionBooks.addAll(it)
            // An empty list shows rlyE and any row hides it; for example, one book hides it.
            if (collectionBooks.size > 0) {
                ViewUtils.hide(rlyE)
            } else {
                rlyE.visibility = View.VISIBLE
            }
            // The same collectionBooks instance is handed over on every emission, and the whole
            // list is then redrawn.
            adapter.setNewData(collectionBooks)
            adapter.notifyDataSetChanged()
        })
    }

    // An object captures no activity instance. Its click reaches the navigator through
    // App.INSTANCE.mainActivity.
    private object GoshukuClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            App.INSTANCE.mainActivity.openBookStore()
        }
    }

}
