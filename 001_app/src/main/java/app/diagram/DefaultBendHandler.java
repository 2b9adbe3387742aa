package app.diagram;

/**
 * The bend handler of the default configuration.
 */
class DefaultBendHandler implements pj {
}
