/*
 * Logging contract: info and error each take a message plus variable arguments.
 */
package app.log

interface Logger {

    fun info(message: String, vararg msgArgs: Any?)

    fun error(message: String, vararg msgArgs: Any?)

}
