package scrolling

/**
 * A row recycler that settles on a whole item after it is scrolled into position.
 */
interface RowScrollable {
    fun settle()
}
