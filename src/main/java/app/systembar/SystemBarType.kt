/*
 * Selects which system bar a config or decoration applies to.
 */
package app.systembar

enum class SystemBarType {
    STATUS_BAR,
    NAVIGATION_BAR
}
