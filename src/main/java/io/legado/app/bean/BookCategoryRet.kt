/*
 * Item for a multi-type adapter whose view type is whatever _itemType holds, which defaults to 0.
 */
package io.legado.app.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class BookCategoryRet : MultiItemEntity {
    var type : Int = 0
    var title = ""
    var list: MutableList<TagBean> = mutableListOf()

    var isCheck : Boolean = false
    var _itemType: Int = 0

    override fun getItemType(): Int {
        return _itemType
    }
}
