package io.legado.app.ui.main.explore

/**
 * The explore list's callbacks (ExploreComicFragment implements them).
 */
class ExploreAdapter {

    interface Listener {
        /** Opens a source's explore kind as a book list. */
        fun openExplore(sourceName: String, sourceUrl: String, title: String, exploreUrl: String)

        fun onItemSelected(position: Int)
    }
}
