/*
 * Keeps one shared table of named realizer configurations. Each configuration is built from a map
 * keyed by mapper interface class. Callers can fetch one mapper by type, attach a configuration to
 * a NodeRealizer, or drop it. register turns the implementation map into a RealizerConfig through
 * createConfig and stores it by name. applyConfig and setConfigFromMap set the realizer's config
 * and then call refresh, which runs the config's handler, if any, before invalidating layout and
 * updating the realizer.
 */
package app.diagram;

import app.diagram.support.EdgeRealizerMapper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerRegistry {
  private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
  /**
   * Maps each registered name to its RealizerConfig.
   */
  Map configs = new HashMap();
  /**
   * A read-only live view of the keys of configs, so later register and removeConfig calls show
   * through it without rebuilding it.
   */
  Set configNames = Collections.unmodifiableSet(this.configs.keySet());

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static final RealizerRegistry instance = new RealizerRegistry();

  private RealizerRegistry() {
  }

  public static RealizerRegistry getInstance() {
    return instance;
  }

  /**
   * Returns a fresh empty map, a holder for implementations keyed by interface class to pass to
   * register.
   */
  public Map createMap() {
    return new HashMap();
  }

  /**
   * Registering an existing name replaces its entry, but realizers already holding the old config
   * object keep it.
   */
  public void register(String name, Map implementations) {
    RealizerConfig config = createConfig(name, implementations);
    this.configs.put(name, config);
  }

  // Returns the implementation registered for the given type in the named configuration.
  public Object lookupByType(String name, Class type) {
    // Yields null both for an unknown name and for a type that was not supplied when the config
    // was built.
    RealizerConfig config = (RealizerConfig)this.configs.get(name);
    if (config == null) {
      return null;
    } else if (type == NodeMapper.class) {
      return config.nodeMapper;
    } else if (type == EdgeMapper.class) {
      return config.edgeMapper;
    } else if (type == LabelMapper.class) {
      return config.labelMapper;
    } else if (type == PortMapper.class) {
      return config.portMapper;
    } else if (type == BendMapper.class) {
      return config.bendMapper;
    } else if (type == DecoratorMapper.class) {
      return config.decoratorMapper;
    } else if (type == NodeLabelMapper.class) {
      return config.nodeLabelMapper;
    } else if (type == EdgeLabelMapper.class) {
      return config.edgeLabelMapper;
    } else if (type == PortLabelMapper.class) {
      return config.portLabelMapper;
    } else if (type == GroupMapper.class) {
      return config.groupMapper;
    } else if (type == ContainerMapper.class) {
      return config.containerMapper;
    } else if (type == EdgeRealizerMapper.class) {
      return config.edgeRealizerMapper;
    } else if (type == NodeSizeMapper.class) {
      return config.nodeSizeMapper;
    } else if (type == RealizerHandler.class) {
      return config.realizerHandler;
    } else if (type == ShapeMapper.class) {
      return config.shapeMapper;
    } else if (type == PositionMapper.class) {
      return config.positionMapper;
    } else {
      // Classes are compared by identity, so a subtype or any unlisted class also yields null.
      return type == NodeStyleMapper.class ? config.nodeStyleMapper : null;
    }
  }

  /**
   * Kept apart from configs, so it never appears in getConfigNames and removeConfig cannot drop
   * it.
   */
  RealizerConfig getDefaultConfig() {
    return this.defaultConfig;
  }

  RealizerConfig getConfig(String name) {
    RealizerConfig config = (RealizerConfig)this.configs.get(name);
    if (config == null) {
      // Unlike lookupByType, an unknown name fails here instead of returning null.
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
    } else {
      return config;
    }
  }

  public void applyConfig(NodeRealizer realizer, String name) {
    RealizerConfig config = this.getConfig(name);
    // The identity check skips refresh when the same object is applied again, while re-registering
    // a name builds a new object, so applying it afterwards does refresh.
    if (realizer.config != config) {
      realizer.config = config;
      refresh(realizer);
    }

  }

  public Set getConfigNames() {
    return this.configNames;
  }

  public void removeConfig(String name) {
    this.configs.remove(name);
  }

  static void refresh(NodeRealizer realizer) {
    // Needs realizer.config to be set, since it is read without a null check.
    RealizerHandler handler = realizer.config.realizerHandler;
    if (handler != null) {
      handler.refresh(realizer);
    }

    // The handler runs first, so its changes are in place before layout is invalidated and the
    // realizer is updated.
    realizer.invalidateLayout();
    realizer.updateRealizer();
  }

  static void setConfigFromMap(NodeRealizer realizer, String name, Map implementations) {
    // The config built here is not stored in configs, so it is unnamed to getConfigNames, and
    // refresh runs even if its content matches the current one.
    realizer.config = createConfig(name, implementations);
    refresh(realizer);
  }

  /**
   * A key absent from the map leaves its field null, and keys of other classes are ignored; a
   * value of the wrong type for its key throws ClassCastException at the cast.
   */
  private static RealizerConfig createConfig(String name, Map implementations) {
    RealizerConfig config = new RealizerConfig(name);
    config.nodeMapper = (NodeMapper)implementations.get(NodeMapper.class);
    config.edgeMapper = (EdgeMapper)implementations.get(EdgeMapper.class);
    config.labelMapper = (LabelMapper)implementations.get(LabelMapper.class);
    config.portMapper = (PortMapper)implementations.get(PortMapper.class);
    config.bendMapper = (BendMapper)implementations.get(BendMapper.class);
    config.decoratorMapper = (DecoratorMapper)implementations.get(DecoratorMapper.class);
    config.nodeLabelMapper = (NodeLabelMapper)implementations.get(NodeLabelMapper.class);
    config.edgeLabelMapper = (EdgeLabelMapper)implementations.get(EdgeLabelMapper.class);
    config.portLabelMapper = (PortLabelMapper)implementations.get(PortLabelMapper.class);
    config.groupMapper = (GroupMapper)implementations.get(GroupMapper.class);
    config.containerMapper = (ContainerMapper)implementations.get(ContainerMapper.class);
    config.edgeRealizerMapper = (EdgeRealizerMapper)implementations.get(EdgeRealizerMapper.class);
    config.nodeSizeMapper = (NodeSizeMapper)implementations.get(NodeSizeMapper.class);
    config.realizerHandler = (RealizerHandler)implementations.get(RealizerHandler.class);
    config.shapeMapper = (ShapeMapper)implementations.get(ShapeMapper.class);
    config.positionMapper = (PositionMapper)implementations.get(PositionMapper.class);
    config.nodeStyleMapper = (NodeStyleMapper)implementations.get(NodeStyleMapper.class);
    return config;
  }
}
