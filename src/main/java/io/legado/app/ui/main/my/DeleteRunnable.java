/*
 * Deletes the book held by a DeleteClickListener through the collection DAO of App.db, on the
 * thread that listener starts.
 */
package io.legado.app.ui.main.my;

import io.legado.app.App;

class DeleteRunnable implements Runnable {
    final DeleteClickListener deleteClickListener;

    DeleteRunnable(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void run() {
        App.db.collectionDao().delete(deleteClickListener.book);
    }
}
