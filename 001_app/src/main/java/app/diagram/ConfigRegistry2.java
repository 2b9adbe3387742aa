/*
 * Singleton registry that maps names to ComponentConfig objects built from factory maps keyed by
 * class. createConfig builds a config and registers it, lookup returns one component of a named
 * config, and applyConfig installs a named config on a DiagramGraph and then notifies the graph. A
 * separate default config, holding a DefaultBendHandler and a DefaultPathCalculator, is kept
 * outside the name map.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * A registry for named configurations.
 *
 */
public final class ConfigRegistry2 {
	 /**
	  * Built once in the constructor and never put into configs, so lookup and applyConfig cannot
	  * reach it by any name, not even "DEFAULT".
	  */
	 private final ComponentConfig defaultConfig;
	 
	 
	 private static final ConfigRegistry2 instance = new ConfigRegistry2();

	 Map /*<String,ComponentConfig>*/ configs;
	 Set configNames;
	 
	private ConfigRegistry2() {
		defaultConfig = new ComponentConfig("DEFAULT");
	    defaultConfig.bendHandler = new DefaultBendHandler();
	    defaultConfig.pathCalculator = new DefaultPathCalculator();

	    configs = new HashMap/*<String,ComponentConfig>*/();
	    // Read-only live view of the key set, so names added or removed later appear in it without
	    // rebuilding it.
	    configNames = Collections.unmodifiableSet( configs.keySet() );
	}
	
	
	public static ConfigRegistry2 getInstance() {
		return instance;
	}

	/**
	 * Returns a new mutable map holding just the two entries that createConfig requires, so it can
	 * be passed straight in or extended first.
	 */
	public Map buildDefaultFactories() {
	    Map factories = new HashMap/*<Class,Object>*/();
	    factories.put( pj.class, new DefaultBendHandler() );
	    factories.put( N.class, new DefaultPathCalculator() );
	    return factories;
	}
	
	/**
	 *  Adds a new factory Map under a given name to the registry.
	 *  <br>The map keys are the classes of the component types.
	 *
	 */
	public void createConfig(String name, Map/*<Class,Object>*/ factories) {
	    // Any absent key leaves its component null. A value of the wrong type fails here with a
	    // ClassCastException, before anything is registered.
	    ComponentConfig c = new ComponentConfig(name);
	    c.rpComponent  = (Rp) factories.get( Rp.class );
	    c.rzComponent  = (Rz) factories.get( Rz.class );
	    c.iaComponent  = (Ia) factories.get( Ia.class );
	    c.hzComponent  = (hz) factories.get( hz.class );  
	    c.hgComponent  = (hg) factories.get( hg.class );
	    c.pathCalculator  = (N) factories.get( N.class );  
	    c.p8Component  = (p8) factories.get( p8.class );
	    c.iComponent = (_I) factories.get( _I.class );
 	    c.r7Component  = (R7) factories.get( R7.class );
 	    c.weComponent  = (We) factories.get( We.class );
 	    c.bendHandler  = (pj) factories.get( pj.class );
 	    c.vComponent  = (_v) factories.get( _v.class );
 	    c.mComponent  = (m) factories.get( m.class );
 	    c.fComponent  = (_F) factories.get( _F.class );
 	    c.rqComponent  = (Rq) factories.get( Rq.class );
 	    c.tyComponent  = (tY) factories.get( tY.class );
 	    // Only these two components are mandatory. The checks run after all the casts, and a
 	    // failure leaves the registry unchanged.
 	    if(c.pathCalculator == null) {
	      throw new IllegalArgumentException( "Need PathCalculator instance!" );
	    }
 	    if(c.bendHandler == null) {
	      throw new IllegalArgumentException( "Need BendHandler instance!" );
	    }
	    
	    // A name that is already in use is replaced by the new config.
	    configs.put( name, c );
	}

	/**
	 * Returns null both for an unknown name and for a class that matches none of the sixteen keys,
	 * so callers cannot tell these two cases apart.
	 */
	public Object lookup(String name, Class requestedType) {
	    ComponentConfig cfg = (ComponentConfig) configs.get( name );
	    if( cfg == null )
	      return null;
	    if( requestedType == Rp.class )
	      return cfg.rpComponent;
	    if( requestedType == Rz.class )
	      return cfg.rzComponent;
	    if( requestedType == Ia.class )
	      return cfg.iaComponent;
	    if( requestedType == hz.class )
	      return cfg.hzComponent;
	    if( requestedType == hg.class )
	      return cfg.hgComponent;
	    if( requestedType == N.class )
	      return cfg.pathCalculator;
	    if( requestedType == p8.class )
	      return cfg.p8Component;
	    if( requestedType == _I.class )
	      return cfg.iComponent;
	    if( requestedType == R7.class )
	      return cfg.r7Component;
	    if( requestedType == We.class )
	      return cfg.weComponent;
	    if( requestedType == pj.class )
	      return cfg.bendHandler;
	    if( requestedType == _v.class )
	      return cfg.vComponent;
	    if( requestedType == m.class )
	      return cfg.mComponent;
	    if( requestedType == _F.class )
	      return cfg.fComponent;
	    if( requestedType == Rq.class )
	      return cfg.rqComponent;
	    if( requestedType == tY.class )
	      return cfg.tyComponent;
	    else
	      return null;
	}
	
	ComponentConfig getDefaultConfig() {
		return defaultConfig;
	}

	/**
	 *  Activates a registered config on the given graph.
	 *  @throws IllegalArgumentException when name does not match any configuration
	 */
	public void applyConfig(DiagramGraph graph, String name) {
	    ComponentConfig cfg = (ComponentConfig) configs.get( name );
	    if( cfg == null ) {
	      throw new IllegalArgumentException();
	    }
	    // The comparison is by reference, so re-applying the config the graph already has does
	    // nothing. configure and onConfigChanged run only on a real switch.
	    if( DiagramGraph.getConfig( graph ) != cfg ) {
	      DiagramGraph.setConfig( graph, cfg );
	      // When fComponent is present, it configures the graph after the new config is set and
	      // before onConfigChanged is called.
	      if(DiagramGraph.getConfig(graph).fComponent != null) {
	    	  DiagramGraph.getConfig(graph).fComponent.configure(graph);
	      }
	      graph.onConfigChanged();
	      if(Flags.trace)throw new IllegalArgumentException();
	    }
    
	}

	/**
	 *  Returns the names of the registered configurations.
	 */
	public Set getConfigNames() {
	    return configNames;
	}

	/**
	 *  Removes a registered configuration from the registry.
	 */
	public void removeConfig(String name) {
	    // Only the name map changes: graphs that already had this config applied keep it. Removing
	    // an unknown name has no effect.
	    configs.remove( name );
	}
}
