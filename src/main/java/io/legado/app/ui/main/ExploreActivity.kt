/*
 * Hosts a single ExploreComicFragment: on a fresh start initData adds a new fragment into the
 * fm_explore container and commits, while a recreated activity skips this and keeps the fragment
 * it gets back.
 */
package io.legado.app.ui.main

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.BaseActivity
import io.legado.app.ui.main.explore.ExploreComicFragment

class ExploreActivity : BaseActivity(R.layout.activity_explore) {
    /**
     * Both fields are assigned only on a fresh start, so after recreation they stay uninitialized
     * and reading them would throw.
     */
    private lateinit var fragmentTransaction: FragmentTransaction
    private lateinit var comicFragment: ExploreComicFragment

    override fun initData(savedInstanceState: Bundle?) {
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) return
        fragmentTransaction = supportFragmentManager.beginTransaction()
        comicFragment = ExploreComicFragment()
        fragmentTransaction.add(R.id.fm_explore, comicFragment).show(comicFragment)
        fragmentTransaction.commit()
    }

}
