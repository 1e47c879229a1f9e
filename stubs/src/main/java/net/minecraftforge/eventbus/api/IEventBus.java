// Stand-in for Forge's IEventBus: handlers are called by their parameter's event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IEventBus {
    /** A Class registers its static handlers, any other object its instance handlers. */
    void register(Object target);

    /** Calls every handler whose event type matches; true when a cancelable event was cancelled. */
    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final Set<Object> registered = new HashSet<>();
            private final List<Object[]> handlers = new ArrayList<>();

            @Override
            public synchronized void register(Object target) {
                if (!registered.add(target)) return;
                Class<?> type = target instanceof Class<?> c ? c : target.getClass();
                for (Method m : type.getDeclaredMethods()) {
                    boolean isStatic = Modifier.isStatic(m.getModifiers());
                    // Annotated methods with another parameter count are skipped silently, where
                    // Forge's bus throws.
                    if (m.isAnnotationPresent(SubscribeEvent.class) && isStatic == (target instanceof Class<?>) && m.getParameterCount() == 1) {
                        m.setAccessible(true);
                        handlers.add(new Object[]{m, isStatic ? null : target});
                    }
                }
            }

            @Override
            public boolean post(Event event) {
                List<Object[]> snapshot;
                synchronized (this) { snapshot = new ArrayList<>(handlers); }
                // Handlers run in registration order, and all of them run even after one cancels;
                // Forge orders them by priority and skips later ones unless they set
                // receiveCanceled.
                for (Object[] handler : snapshot) {
                    Method m = (Method) handler[0];
                    if (!m.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        m.invoke(handler[1], event);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException r) throw r;
                        if (e.getCause() instanceof Error err) throw err;
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return event.isCancelable() && event.isCanceled();
            }
        };
    }
}
