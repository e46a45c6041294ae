package io.legado.app.ui.book.read.page.animation

/**
 * A page-turn animation of the reader; Direction is which way a turn goes.
 */
abstract class PageAnimation {

    enum class Direction {
        NONE, NEXT, PREV
    }
}
