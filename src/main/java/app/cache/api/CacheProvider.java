/*
 * Each method takes a Context, and queryTypeHolders answers the module's types as a list of
 * TypeHolder.
 */
package app.cache.api;

import android.content.Context;

import java.util.List;

/**
 * A module that ModuleLoader finds by class name in the discovery service's meta-data: it is initialised
 * once and lists the types it offers.
 */
public interface CacheProvider {

    void initialize(Context context);

    List<TypeHolder> queryTypeHolders(Context context);
}
