/*
 * Runnable that, for one map id on the owner's engine, clears queued messages and then animations,
 * printing any failure rather than propagating it.
 */
package app.map.core;

public final class ClearAnimationsTask implements Runnable {
    public final MapEngineHolder owner;
    public final int mapId;

    public ClearAnimationsTask(MapEngineHolder owner, int mapId) {
        this.owner = owner;
        this.mapId = mapId;
    }

    public final void run() {
        try {
            owner.engine.clearAllMessages(mapId);
            owner.engine.clearAnimations(mapId, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
