/*
 * Groups the main, list, player, instructions and poll sub-themes, and reports which slot of its
 * root theme it fills.
 */
package com.torsano.domain

import androidx.annotation.Keep

@Keep
public class Theme internal constructor(
    public var main: MainTheme = MainTheme(),
    public var list: ListViewTheme = ListViewTheme(),
    public var player: StoryPlayerTheme = StoryPlayerTheme(),
    public var instructions: InstructionsTheme = InstructionsTheme(),
    public var poll: PollTheme = PollTheme()
) {
    internal lateinit var root: UiTheme

    /**
     * Checks dark, then light, then default, so the first equal match wins; root must be set
     * first.
     */
    internal fun getUsedUiMode(): String? {
        return when (this) {
            root.dark -> "dark"
            root.light -> "light"
            root.default -> "default"
            else -> "unknown"
        }
    }

    override fun toString(): String {
        return super.toString() + " " + getUsedUiMode()
    }
}
