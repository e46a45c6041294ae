/*
 * Two theme choices, Dark and Light, as enum constants.
 */
package io.legado.app.constant

enum class Theme {
    Dark, Light
}
