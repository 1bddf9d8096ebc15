/*
 * Source-only annotation naming three integer status bar styles, so it is not kept in compiled
 * classes.
 */
package app.systembar

@Retention(AnnotationRetention.SOURCE)
annotation class StatusBarStyle {
    companion object {
        /** 默认，浅色文字        */
        const val DEFAULT = 0

        /** 浅色系统栏，深色文字 */
        const val LIGHT = 1

        /** 深色系统栏，浅色文字 */
        const val DARK = 2
    }
}
