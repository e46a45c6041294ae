// Stand-in for XPopup OnSelectListener: the callback of an attach list, written from its callers.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    /** position is the index in the list given to asAttachList, text the title at that index. */
    void onSelect(int position, String text);
}
