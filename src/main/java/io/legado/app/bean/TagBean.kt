/*
 * Describes one tag or category, with isSelect holding its selection state.
 */
package io.legado.app.bean

class TagBean {
    var sort: String? = null
    var className: String? = null
    var classId = 0
    var classPinyin: String? = null
    var count = 0

    var isSelect = false
}
