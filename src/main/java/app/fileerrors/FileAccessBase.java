/*
 * Declares an abstract class with no members, fields or methods.
 */
package app.fileerrors;

public abstract class FileAccessBase {
}
