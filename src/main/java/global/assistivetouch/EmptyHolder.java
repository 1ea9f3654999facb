/*
 * Declares an empty final class with no members or behaviour.
 */
package global.assistivetouch;

public final class EmptyHolder {
}
