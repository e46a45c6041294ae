/*
 * Holds two strings, conceal and rightText, as one row for a multi-item adapter, and always
 * reports item type 0.
 */
package io.legado.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StackRoomClausesBean implements MultiItemEntity {
    private String conceal;
    private String rightText;

    public String getConceal() {
        return conceal;
    }

    public String getRightText() {
        return rightText;
    }

    public void setConceal(String conceal) {
        this.conceal = conceal;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    public int getItemType() {
        // The constant 0 is distinct from the values 1 to 4 used by the entry classes in
        // LibraryEntriesBean.
        return 0;
    }
}
