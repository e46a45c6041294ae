package app.entity.bean

/**
 * What ApiService.getCartoonList answers: the same array of book sources that
 * io.legado.app.p.ConfigRequestCallback reads as ConfigBean.
 */
typealias CartoonListBean = app.bean.ConfigBean
