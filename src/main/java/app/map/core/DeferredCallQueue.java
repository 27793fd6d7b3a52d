/*
 * Records method calls so they can be replayed later through reflection. enqueue stores the target
 * and the arguments as a PendingCall, taking the method name from a fixed depth of the current
 * stack trace rather than from a parameter. flush walks the stored calls in insertion order, looks
 * up each method on the target's own class, invokes it and then clears the list. Both methods lock
 * the queue instance. The flushing flag lets flush run its loop once, and only the next enqueue
 * resets the flag.
 */
package app.map.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DeferredCallQueue {
    public ArrayList<PendingCall> calls = new ArrayList<>();
    public boolean flushing = false;

    /**
     * One recorded call. paramTypes holds the runtime classes of the arguments and serves as the
     * exact signature for the lookup. With no arguments, both args and paramTypes stay null.
     */
    public static final class PendingCall {
        public Object[] args;
        public String methodName = null;
        public Class<?>[] paramTypes;
        public Object target;

        public PendingCall(Object target, String methodName, Object... args) {
            this.target = target;
            this.methodName = methodName;
            if (args != null && args.length > 0) {
                this.paramTypes = new Class[args.length];
                int i = 0;
                for (int j = 0; j < args.length; j++) {
                    // A null argument makes getClass throw NullPointerException; enqueue catches
                    // it, so that call is simply not recorded.
                    this.paramTypes[j] = args[j].getClass();
                }
                // The arguments go into a new array, so later writes to the caller's varargs array
                // do not change what is replayed.
                this.args = new Object[args.length];
                while (i < args.length) {
                    this.args[i] = args[i];
                    i++;
                }
            }
        }
    }

    public final synchronized void enqueue(Object target, Object... args) {
        try {
            // Index 3 is taken as the frame whose method name becomes the replayed method. Which
            // frame that is depends on how many runtime frames sit above enqueue on the platform.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length >= 3) {
                this.calls.add(new PendingCall(target, stackTrace[3].getMethodName(), args));
            }
        } catch (Throwable th) {
        }
        // This runs even when nothing was added, so any enqueue call re-arms flush.
        this.flushing = false;
    }

    public final synchronized void flush() {
        if (!this.flushing) {
            this.flushing = true;
            int i = 0;
            // The size is read on every pass. A replayed method that calls enqueue on this queue
            // from the same thread gets the reentrant lock, appends to the list and is replayed in
            // this same loop.
            while (i < this.calls.size()) {
                PendingCall pendingCall = this.calls.get(i);
                try {
                    // A null target is skipped without any log.
                    if (!(pendingCall.target == null || pendingCall.target.getClass() == null)) {
                        Class<?> cls = pendingCall.target.getClass();
                        if (cls != null) {
                            Method declaredMethod = null;
                            try {
                                // getDeclaredMethod matches only methods declared on the exact
                                // runtime class, not inherited ones. A null paramTypes looks up a
                                // no-argument method.
                                declaredMethod = cls.getDeclaredMethod(pendingCall.methodName, pendingCall.paramTypes);
                            } catch (NoSuchMethodException e) {
                                // retry with the first interface of each argument type
                                if (pendingCall.paramTypes != null && pendingCall.paramTypes.length > 0) {
                                    // In the fallback signature, each argument class is replaced
                                    // by the first interface it directly declares. For example, an
                                    // ArrayList argument becomes List. A class that declares no
                                    // interface leaves a null slot.
                                    Class<?>[] interfaceTypes = new Class[pendingCall.paramTypes.length];
                                    for (int i2 = 0; i2 < pendingCall.paramTypes.length; i2++) {
                                        if (pendingCall.paramTypes[i2].getInterfaces().length > 0) {
                                            interfaceTypes[i2] = pendingCall.paramTypes[i2].getInterfaces()[0];
                                        }
                                    }
                                    // If this second lookup also fails, its NoSuchMethodException
                                    // reaches the outer catch and is printed.
                                    declaredMethod = cls.getDeclaredMethod(pendingCall.methodName, interfaceTypes);
                                }
                            }
                            if (declaredMethod != null) {
                                // setAccessible lets private methods of the target class be
                                // replayed.
                                declaredMethod.setAccessible(true);
                                declaredMethod.invoke(pendingCall.target, pendingCall.args);
                            }
                        }
                    }
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                } catch (SecurityException e3) {
                    e3.printStackTrace();
                } catch (IllegalAccessException e4) {
                    e4.printStackTrace();
                } catch (IllegalArgumentException e5) {
                    e5.printStackTrace();
                } catch (InvocationTargetException e6) {
                    // InvocationTargetException wraps whatever the replayed method threw. Every
                    // failure is only printed, so one bad call never stops the rest.
                    e6.printStackTrace();
                }
                i++;
            }
            // All entries are cleared after one pass, including failed ones, so a failed call is
            // not retried.
            this.calls.clear();
        }
    }
}
