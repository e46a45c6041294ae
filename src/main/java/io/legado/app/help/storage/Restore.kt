package io.legado.app.help.storage

import com.jayway.jsonpath.Configuration
import com.jayway.jsonpath.JsonPath
import com.jayway.jsonpath.Option
import com.jayway.jsonpath.ParseContext

/**
 * Shared JSON reading for imports. jsonPath parses a String or an already parsed Map/List; with
 * SUPPRESS_EXCEPTIONS a path that is missing reads as null instead of throwing. Text that is not
 * JSON still throws from parse().
 */
object Restore {

    val jsonPath: ParseContext by lazy {
        JsonPath.using(
            Configuration.builder()
                .options(Option.SUPPRESS_EXCEPTIONS)
                .build()
        )
    }
}
