package app.diagram;

/**
 * The hit-test slot of a realizer configuration.
 */
public interface BendMapper {
    boolean contains(Flags context, double x, double y);
}
