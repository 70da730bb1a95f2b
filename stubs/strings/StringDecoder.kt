// Stands in for the runtime of the string-hiding tool that utils/Encrypt.kt calls (strings.StringDecoder),
// which is not in the tree. It decodes nothing: every hidden string reads as "".
package strings

object StringDecoder {
    @JvmStatic
    fun decode(id: Long): String = ""
}
