package strings.codec

/**
 * The code's own string-hiding decoder. Nothing is decoded here: decode hands its argument back
 * unchanged.
 */
object StringDecoder {
    fun decode(s: String): String = s
}
