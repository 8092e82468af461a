/*
 * A function object that ignores its argument and always returns null.
 */
package app.fileexplorer

class NullInvoker : (Any?) -> Any? {
    override fun invoke(`obj`: Any?): Any? {
        return null
    }
}
