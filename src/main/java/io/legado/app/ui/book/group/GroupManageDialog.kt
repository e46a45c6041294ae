package io.legado.app.ui.book.group

/**
 * The bookshelf group manager. Only its callback exists so far: the bookshelf rebuilds its group
 * pages when told the groups changed.
 */
class GroupManageDialog {

    interface CallBack {
        fun upGroup()
    }
}
