/*
 * Wraps a hash string; both byte counters always stay zero.
 */
package elritix.io.component.update

class UpdateHash(private val hash: String) {
    private val bytesTotal: Long = 0L
    private val bytesDone: Long = 0L

}
