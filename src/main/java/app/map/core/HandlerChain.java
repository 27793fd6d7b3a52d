/*
 * Links handlers through the public next field. dispatch and setFlag walk down the chain, and the
 * base getLimit returns the tail's value. canProceed asks later links first and calls checkSelf
 * only when all of them agree.
 */
package app.map.core;

public abstract class HandlerChain {

    public HandlerChain next;

    public HandlerChain(HandlerChain next) {
        this.next = next;
    }

    public HandlerChain() {
    }

    public void dispatch(int depth) {
        if (next != null) {
            next.dispatch(depth);
        }
    }

    public int getLimit() {
        return Math.min(Integer.MAX_VALUE, next == null ? Integer.MAX_VALUE : next.getLimit());
    }

    public final boolean canProceed() {
        return !(next != null && !next.canProceed()) && checkSelf();
    }

    public abstract boolean checkSelf();

    public void setFlag(boolean value) {
        if (next != null) {
            next.setFlag(value);
        }
    }
}
