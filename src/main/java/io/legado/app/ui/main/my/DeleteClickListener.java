/*
 * Deletes a collected book when its row's delete view is clicked, handing itself to a
 * DeleteRunnable run on a new thread.
 */
package io.legado.app.ui.main.my;

import android.view.View;

import io.legado.app.data.entities.CollectionBook;

class DeleteClickListener implements View.OnClickListener {
    final CollectionBook book;

    DeleteClickListener(CollectionBook book) {
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        new Thread(new DeleteRunnable(this)).start();
    }
}
