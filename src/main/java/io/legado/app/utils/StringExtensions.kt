package io.legado.app.utils

/** Splits on any of the delimiters and keeps the non-blank parts, trimmed. */
fun String.splitNotBlank(vararg delimiter: String): Array<String> =
    split(*delimiter).map { it.trim() }.filter { it.isNotBlank() }.toTypedArray()
