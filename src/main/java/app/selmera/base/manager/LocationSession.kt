package app.selmera.base.manager

/**
 * A location provider session, registered by name in ProviderRegistry.
 */
class LocationSession
