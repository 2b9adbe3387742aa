/*
 * Holds one component per slot type for a configuration name; only the name is fixed at
 * construction, and every slot starts null until it is filled afterwards.
 */
package app.diagram;

/**
 * The components registered under one configuration name.
 */
final class ComponentConfig {
    final String name;
    Rp rpComponent;
    Rz rzComponent;
    Ia iaComponent;
    hz hzComponent;
    hg hgComponent;
    N pathCalculator;
    p8 p8Component;
    _I iComponent;
    R7 r7Component;
    We weComponent;
    pj bendHandler;
    _v vComponent;
    m mComponent;
    _F fComponent;
    Rq rqComponent;
    tY tyComponent;

    ComponentConfig(final String name) {
        this.name = name;
    }
}
