/*
 * scan turns the folder Uri into a document id, asks the content resolver for that folder's
 * children with PROJECTION, and builds one ScannedFile per row. The cursor is read by column
 * index, so those indexes follow PROJECTION's order.
 */
package io.legado.app.utils

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import java.util.Date

/**
 * Lists the children of a folder picked through the storage access framework.
 */
object DocumentScanner {

    /**
     * Order matters: scan reads 0 as the id, 1 as the name, 2 as the size, 3 as the last change
     * and 4 as the MIME type.
     */
    private val PROJECTION = arrayOf(
        DocumentsContract.Document.COLUMN_DOCUMENT_ID,
        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
        DocumentsContract.Document.COLUMN_SIZE,
        DocumentsContract.Document.COLUMN_LAST_MODIFIED,
        DocumentsContract.Document.COLUMN_MIME_TYPE
    )

    /** The files and folders directly inside the folder [uri] (a tree Uri or a document Uri in one). */
    fun scan(context: Context, uri: Uri): MutableList<ScannedFile> {
        // A document Uri names the folder itself; a bare tree Uri stands for the tree's root
        // folder.
        val folderId = if (DocumentsContract.isDocumentUri(context, uri)) {
            DocumentsContract.getDocumentId(uri)
        } else {
            DocumentsContract.getTreeDocumentId(uri)
        }
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, folderId)
        val files = ArrayList<ScannedFile>()
        // A null cursor leaves the list empty.
        context.contentResolver.query(childrenUri, PROJECTION, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no display name are skipped.
                val name = cursor.getString(1) ?: continue
                // The extension is the text after the last dot, such as "txt" for "a.txt", or
                // empty when the name has no dot.
                files.add(
                    ScannedFile(
                        name,
                        name.substringAfterLast('.', ""),
                        cursor.getLong(2),
                        Date(cursor.getLong(3)),
                        DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)),
                        cursor.getString(4) == DocumentsContract.Document.MIME_TYPE_DIR
                    )
                )
            }
        }
        return files
    }
}
