/*
 * Holds a book list's details for a multi-type adapter. The optional header info uses the fixed
 * view type 11, and each list entry uses the fixed view type 21.
 */
package io.legado.app.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/*
* 书单详情数据bean
 */
class BookListDetailRet {

    var info: InfoBean? = null
    var total = 0
    /**
     * Starts as an empty mutable list, so callers can append to it without a null check.
     */
    var list: MutableList<ListDetailBean> = ArrayList<ListDetailBean>()
    var man: MutableList<ListDetailBean> = ArrayList<ListDetailBean>()


    /**
     * Declared inner, so each instance belongs to an enclosing BookListDetailRet and cannot be
     * created without one.
     */
    inner class InfoBean : MultiItemEntity {
        var Id: String? = null
        var Name = ""
        var RecNums = ""
        var BrowseNums: String? = null
        var collectionNums: String? = null
        var YousuuId: String? = null
        var ClassName: String? = null
        var ChannelId: String? = null
        var Author: String? = null
        var Version: String? = null
        var CreateTime: String? = null
        var UpdateTime: String? = null
        var Description: String? = null
        var Tag: ArrayList<TagBean> = ArrayList<TagBean>()

        override fun getItemType(): Int {
            return 11
        }
    }

    class ListDetailBean : MultiItemEntity {

        var Id: String? = null
        /**
         * The count is held as text and defaults to "0" rather than null.
         */
        var Nums: String = "0"
        var Name: String = ""
        var Description: String? = null
        var CateId: String? = null
        var CateName: String? = null
        var Cover: String? = null
        var YousuuId: String? = null
        var Author: String? = null
        var Status: String? = null

        override fun getItemType(): Int = 21

    }

}
