/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method maps a relative path and its
 * query or form parameters onto a request, and returns an RxJava 1 Observable of Response wrapping
 * a typed bean. Nothing is sent until that Observable is subscribed.
 * RequestBinder.bindUntilDestroy takes exactly this Observable<Response<T>> shape together with a
 * NetObserver. GET methods put their parameters in the URL query string, and Retrofit leaves out a
 * query whose value is null, such as the nullable time parameters. Kotlin callers that omit
 * pageSize send limit=15.
 */
package app.net

import app.entity.bean.CartoonListBean
import io.legado.app.bean.AdInfoRet
import io.legado.app.bean.BaseBean
import io.legado.app.bean.BookListDetailRet
import io.legado.app.bean.BookListRet
import io.legado.app.bean.BookShelfCommendResponse
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.bean.LibraryEntriesBean
import io.legado.app.bean.LibraryEntriesLikesBean
import io.legado.app.bean.ProblemBean
import io.legado.app.bean.RankingListCoverBean
import io.legado.app.bean.ShareConfigBean
import io.legado.app.bean.StartRet
import io.legado.app.bean.WebViewBean
import io.legado.app.network.Response
import io.legado.app.ui.entity.ZhCommendResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit 服务
 */
interface ApiService {

    /**
     * 获取漫画列表数据
     */
    @GET("Common/Common/getCartoonList")
    fun getCartoonList(): Observable<Response<CartoonListBean>>

    @FormUrlEncoded
    @POST("App/Adv/getInfoByCateTag")
    fun getAdInfo(@Field("cateTag") cateTag: String): Observable<Response<AdInfoRet>>

    /**
     * 获取书单详情
     */
    @GET("Novel/BookLists/getInfo")
    fun getBookListDetail(@Query("yousuuId") bookId: String, @Query("page") page: Int): Observable<Response<BookListDetailRet>>

    /**
     * 搜索相关书单列表
     */
    @GET("Novel/BookLists/search")
    fun searchBookLists(@Query("search") keyWord: String, @Query("channelId") channelId: Int, @Query("page") page: Int): Observable<Response<BookListRet>>

    /**
     * 根据id获取推荐
     */
    @GET("Cartoon/Home/getCommonList")
    fun getCommonList(@Query("limit") limit: String, @Query("channelId") channelId: Int, @Query("category") category: String, @Query("page") page: Int): Observable<Response<ZhCommendResponse>>

    /**
     * 获取书架对应的书籍列表
     */
    @GET("Cartoon/Home/bookcase")
    fun getBookShelf(@Query("channelId") channelId: String, @Query("category") category: String): Observable<Response<BookShelfCommendResponse>>

    /**
     * 获取排行列表
     */
    @GET("Cartoon/Ranking/getList")
    fun getRankingList(@Query("type") bookType: String, @Query("channelId") channelId: String, @Query("page") page: String, @Query("limit") pageSize: Int = 15): Observable<Response<ClassificationDetailsBean>>

    /**
     * 获取小说排行列表
     */
    @GET("Novel/Category/leaderboardList")
    fun getLeaderboardList(@Query("status") status: String, @Query("nums") nums: String, @Query("updatetime") time: String?, @Query("sort") sort: String, @Query("cateid") category: String, @Query("page") page: String, @Query("limit") pageSize: Int = 15): Observable<Response<ClassificationDetailsBean>>

    /**
     * 获取分类漫画排行列表
     */
    @GET("Cartoon/Category/leaderboardList")
    fun getBookList(@Query("channelId") channelId: String, @Query("status") status: String, @Query("audience") audience: String, @Query("area") area: String, @Query("category") category: String, @Query("order") order: String, @Query("page") page: Int, @Query("limit") pageSize: Int = 15): Observable<Response<ClassificationDetailsBean>>

    /**
     * 获取推荐列表
     */
    @GET("Cartoon/Ranking/recommend")
    fun getCommendBookData(@Query("type") recommendType: String, @Query("channelId") channelId: String, @Query("status") status: String, @Query("updatetime") time: String?, @Query("audience") audience: String, @Query("area") area: String, @Query("category") category: String, @Query("order") order: String, @Query("page") page: String, @Query("limit") pageSize: Int = 15): Observable<Response<ClassificationDetailsBean>>


    /**
     * 获取分类列表
     */
    @GET("Cartoon/Category/getList")
    fun getCategoryList(): Observable<Response<BooksClassificationBean>>

    /**
     * Has the same form-encoded POST shape as getAdInfo, with tag sent as the only body field. The
     * reply is parsed as WebViewBean instead of AdInfoRet.
     */
    @FormUrlEncoded
    @POST("App/Currency/getInfoByTag")
    fun getCurrencyInfo(@Field("tag") tag: String): Observable<Response<WebViewBean>>

    /**
     *  获取猜你喜欢的相关列表
     */
    @GET("Cartoon/Home/likeList")
    fun getLikeList(@Query("category") category: String, @Query("channelId") channelId: Int, @Query("page") page: Int): Observable<Response<LibraryEntriesLikesBean>>

    /**
     * Takes the same channelId and category queries as getBookShelf.
     */
    @GET("Cartoon/Home/getInfo")
    fun getLibraryEntries(@Query("channelId") channelId: String, @Query("category") category: String): Observable<Response<LibraryEntriesBean>>


    /**
     * 检查版本更新
     */
    @GET("Common/Init/checkVersion")
    fun checkVersion(): Observable<Response<StartRet.UpdateBean>>

    /**
     * 根据 key 获取字典信息
     */
    @GET("Common/Common/getDicInfoByKey")
    fun getDicInfo(@Query("key") key: String): Observable<Response<ShareConfigBean>>

    /**
     * 提交反馈信息
     */
    @POST("Novel/Feedback/question")
    @FormUrlEncoded
    fun submitFeedback(@Field("Content") content: String, @Field("Mobile") mobile: String): Observable<Response<BaseBean>>

    /**
     * 获取封面排行榜
     */
    @GET("Novel/Ranking/listMsg")
    fun getRankingListCover(): Observable<Response<RankingListCoverBean>>

    /**
     * The screen's width and height, as strings, so the caller decides how the numbers are
     * formatted.
     */
    @GET("Common/Init/start")
    fun getStartInfo(@Query("width") width: String, @Query("height") height: String): Observable<Response<StartRet>>

    @POST("App/Currency/problem")
    fun getProblem(): Observable<Response<ProblemBean>>
}
