/*
 * Builds an AlertDialog around a NumberPicker layout through chained setters. The range and
 * default value are only stored until show(), because the picker view can be found only after the
 * dialog is shown. show() adds OK and cancel buttons, displays the dialog, finds the picker and
 * applies each value that was set. The positive and neutral buttons clear focus and hide the
 * keyboard before running their callbacks, so text typed into the picker is applied before its
 * value is read.
 */
package io.legado.app.ui.widget.numberpicker

import android.content.Context
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.qqxx.calculator.cartoon.R
import io.legado.app.utils.fitDialog
import io.legado.app.utils.hideKeyboard
import io.legado.app.R as AppR

class NumberPickerDialog(context: Context) {

    private val builder = AlertDialog.Builder(context)
    private var picker: NumberPicker? = null
    private var minValue: Int? = null
    private var maxValue: Int? = null
    private var defaultValue: Int? = null

    init {
        builder.setView(R.layout.dialog_number_picker)
    }

    fun setMinValue(min: Int): NumberPickerDialog {
        minValue = min
        return this
    }

    fun setMaxValue(max: Int): NumberPickerDialog {
        maxValue = max
        return this
    }

    fun setDefaultValue(value: Int): NumberPickerDialog {
        defaultValue = value
        return this
    }

    fun setTitle(title: String): NumberPickerDialog {
        builder.setTitle(title)
        return this
    }

    /**
     * The callback runs only once show() has located the picker; before that the click skips it.
     */
    fun setNeutralButton(resourceId: Int, callback: (() -> Unit)? = null): NumberPickerDialog {
        builder.setNeutralButton(resourceId) { _, _ ->
            picker?.let {
                it.clearFocus()
                it.hideKeyboard()
                callback?.invoke()
            }
        }
        return this
    }

    fun show(callback: ((value: Int) -> Unit)?) {
        builder.setPositiveButton(R.string.ok) { _, _ ->
            picker?.let {
                it.clearFocus()
                it.hideKeyboard()
                callback?.invoke(it.value)
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        val dialog = builder.show()
        dialog.fitDialog()
        picker = dialog.findViewById(AppR.id.number_picker)
        picker?.let {
            // Any value left unset keeps the NumberPicker's own default.
            minValue?.let { value -> it.minValue = value }
            maxValue?.let { value -> it.maxValue = value }
            defaultValue?.let { value -> it.value = value }
        }
    }

}
