/*
 * Shows a vertical list of help problems fetched from App.apiService.getProblem. initData wires
 * the back button and starts the request. The reply handler builds a HelpCenterAdapter and a
 * LinearLayoutManager and attaches both to rc_help, but only on status 200. Until such a reply
 * arrives, or after a failed one, rc_help has no adapter.
 */
package io.legado.app.ui.main.my

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.qqxx.calculator.cartoon.R
import app.net.NetObserver
import app.net.RequestBinder
import app.util.ui.toast.ToastUtils
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.bean.ProblemBean
import io.legado.app.network.Response
import kotlinx.android.synthetic.main.activity_help_center_ui.*

class HelpCenterUI : BaseActivity(R.layout.activity_help_center_ui) {
    // All three fields stay null until a status-200 reply fills them.
    private var problemList:List<ProblemBean.ListBean>? = null
    private var adapter:HelpCenterAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initData(savedInstanceState: Bundle?) {
        imgBack.setOnClickListener {
            finish()
        }

        loadProblems()
    }

    // Called once from initData. Nothing here fetches the list again.
    private fun loadProblems() {
        RequestBinder.bindUntilDestroy(
            App.apiService.getProblem(),
            object : NetObserver<ProblemBean>(this@HelpCenterUI, false, true) {
                override fun onNext(result: Response<ProblemBean>) {
                    super.onNext(result)

                    if (result.Status == 200) {
                        // Because problemList is nullable, the adapter receives whatever list the
                        // reply holds, possibly null.
                        problemList = result.Result.list
                        adapter = HelpCenterAdapter(problemList, this@HelpCenterUI)
                        layoutManager = LinearLayoutManager(this@HelpCenterUI)
                        layoutManager?.orientation = LinearLayoutManager.VERTICAL
                        rc_help.layoutManager = layoutManager
                        rc_help.adapter = adapter
                    } else {
                        ToastUtils.show(result.ErrorMsg)
                    }
                }
            }, 0L)
    }
}
