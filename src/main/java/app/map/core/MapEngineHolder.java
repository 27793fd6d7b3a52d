/*
 * A plain holder: engine is null until something assigns it.
 */
package app.map.core;

import com.autonavi.base.ae.gmap.GLMapEngine;

/**
 * What holds the map engine that a map view draws with (the engine is not rebuilt here).
 */
public class MapEngineHolder {
    public GLMapEngine engine;
}
