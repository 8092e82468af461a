/*
 * Accepts any argument, including null, and always returns null without using it.
 */
package app.fileexplorer

class NullInvoker2 : (Any?) -> Any? {
    override fun invoke(`obj`: Any?): Any? {
        return null
    }
}
