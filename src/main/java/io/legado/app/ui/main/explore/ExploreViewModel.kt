package io.legado.app.ui.main.explore

import android.app.Application
import io.legado.app.base.BaseViewModel

/**
 * View model of the explore tab; the tab reads its sources straight from bookSourceDao.
 */
class ExploreViewModel(application: Application) : BaseViewModel(application)
