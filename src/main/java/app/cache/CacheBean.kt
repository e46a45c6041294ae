/*
 * Pairs cached text content with a time, defaulting to -1.
 */
package app.cache

class CacheBean(var time: Long = -1L, var content: String = "") {

    override fun toString(): String {
        return "CacheBean(time=$time, content='$content')"
    }
}
