/*
 * Phone-number input made of an EditText and a delete icon, which the inflated layout must supply
 * under the ids qbbValidatorEt and qbbValidatorDelIv. onFinishInflate looks both up, wires the
 * click listener and text watcher, and hides the icon. After that, each edit reformats the text
 * with PhoneUtils.formatPhone and toasts a warning when an entry of 11 or more characters fails
 * PhoneUtils.isValidPhone. The icon shows only while the field holds text, and clicking it clears
 * the field, which runs the watcher again and hides the icon.
 */
package io.legado.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qqxx.calculator.cartoon.R;

import app.util.ui.toast.ToastUtils;

public class QbbValidatorPhoneEt extends LinearLayout implements View.OnClickListener {

    private EditText phoneEditText;
    private ImageView deleteIcon;

    /**
     * The constructors do not inflate anything; the child views are looked up in onFinishInflate,
     * which runs only when this view is inflated from XML.
     */
    public QbbValidatorPhoneEt(Context context) {
        super(context);
    }

    public QbbValidatorPhoneEt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorPhoneEt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only after onFinishInflate has assigned phoneEditText, since the watcher is added
     * there.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String number = phoneEditText.getText().toString();
            String textWatchAfter = PhoneUtils.formatPhone(number);
            if (!number.equals(textWatchAfter)) {
                // setText runs onTextChanged again from inside this call. The recursion ends once
                // formatPhone returns the text unchanged.
                phoneEditText.setText(textWatchAfter);
                // setText puts the cursor at the start; typing goes on at the end.
                phoneEditText.setSelection(textWatchAfter.length());
            }
            // The length includes any characters formatPhone inserted. Because the check runs on
            // every edit, a wrong number keeps producing toasts while it is edited.
            if (getQbbValidatorEt().getText().toString().length() >= 11 && !PhoneUtils
                    .isValidPhone(String.valueOf(phoneEditText.getText()).trim())) {
                ToastUtils.show("手机号不正确！");
            }
            if (phoneEditText.getText().toString().length() >= 1) {
                showDeleteIcon();
            } else {
                hideDeleteIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }


    };

    public void showDeleteIcon() {
        deleteIcon.setVisibility(View.VISIBLE);
    }

    public EditText getQbbValidatorEt() {
        return this.phoneEditText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qbbValidatorDelIv: {
                this.phoneEditText.getText().clear();
                break;
            }

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneEditText = findViewById(R.id.qbbValidatorEt);
        deleteIcon = findViewById(R.id.qbbValidatorDelIv);
        deleteIcon.setOnClickListener(this);
        phoneEditText.addTextChangedListener(textWatcher);
        // The icon starts hidden; only later edits through the watcher can show it.
        hideDeleteIcon();
    }

    public void hideDeleteIcon() {
        deleteIcon.setVisibility(View.GONE);
    }


}
