// Stand-in for XPopup PopupType: only the constant this app uses, written from its callers.
package com.lxj.xpopup.enums;

public enum PopupType {
    /** A popup shown next to an anchor view (the only kind this stand-in draws). */
    AttachView
}
