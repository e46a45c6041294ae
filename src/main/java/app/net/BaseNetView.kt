/*
 * Lets network code toggle a loading indicator and watch lifecycle events that cancel requests.
 */
package app.net

import app.lifecycle.LifecycleEvent
import rx.Observable

interface BaseNetView {
    /**
     * 显示loading
     */
    fun showLoading(msg: String)

    /**
     * 隐藏loading
     */
    fun hideLoading();

    /**
     * 获取生命周期事件
     */
    fun lifecycle(): Observable<LifecycleEvent>
}
