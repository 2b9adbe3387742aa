package app.diagram;

/**
 * The path calculator of the default configuration.
 */
class DefaultPathCalculator implements N {
}
