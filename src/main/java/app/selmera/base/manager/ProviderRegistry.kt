/*
 * Holds one process-wide map of LocationSession values keyed by string, kept in insertion order.
 */
package app.selmera.base.manager

object ProviderRegistry {
   val registry: Map<String,LocationSession> = LinkedHashMap();
}
