package app.diagram;

/**
 * A slot of a realizer configuration.
 */
public interface DecoratorMapper {
}
