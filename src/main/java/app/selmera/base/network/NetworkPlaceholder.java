/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.selmera.base.network;

public class NetworkPlaceholder {
}
