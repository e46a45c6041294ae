package io.legado.app.bean

/**
 * One screen-on time choice: its label, its value in seconds (0 the system's, -1 always on in the
 * settings) and whether it is the current one.
 */
class ScreenTimeBean {
    var label: String = ""
    var value: Int = 0

    @get:JvmName("isSelected")
    var selected: Boolean = false
}
