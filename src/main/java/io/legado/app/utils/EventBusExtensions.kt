package io.legado.app.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/** Receives the events posted to LiveEventBus under tag while this activity is active. */
fun <EVENT> AppCompatActivity.observeEvent(tag: String, observer: (EVENT) -> Unit) {
    LiveEventBus.get<EVENT>(tag).observe(this, Observer { observer(it) })
}

/** Receives the events posted to LiveEventBus under tag while this fragment is active. */
fun <EVENT> Fragment.observeEvent(tag: String, observer: (EVENT) -> Unit) {
    LiveEventBus.get<EVENT>(tag).observe(this, Observer { observer(it) })
}
