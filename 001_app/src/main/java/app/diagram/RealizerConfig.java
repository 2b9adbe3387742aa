/*
 * Holds one implementation per mapper slot for a configuration name; every slot starts null.
 * NodeRealizer skips painting when nodeMapper is null and reports no hit when bendMapper is null.
 */
package app.diagram;

import app.diagram.support.EdgeRealizerMapper;

/**
 * The implementations registered under one configuration name.
 */
final class RealizerConfig {
    final String name;
    NodeMapper nodeMapper;
    EdgeMapper edgeMapper;
    LabelMapper labelMapper;
    PortMapper portMapper;
    BendMapper bendMapper;
    DecoratorMapper decoratorMapper;
    NodeLabelMapper nodeLabelMapper;
    EdgeLabelMapper edgeLabelMapper;
    PortLabelMapper portLabelMapper;
    GroupMapper groupMapper;
    ContainerMapper containerMapper;
    EdgeRealizerMapper edgeRealizerMapper;
    NodeSizeMapper nodeSizeMapper;
    RealizerHandler realizerHandler;
    ShapeMapper shapeMapper;
    PositionMapper positionMapper;
    NodeStyleMapper nodeStyleMapper;

    /**
     * Only the name is fixed here; the slots are filled after construction.
     */
    RealizerConfig(final String name) {
        this.name = name;
    }
}
