package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle handlers of an observer class: for each event, the methods annotated with
 * {@code @OnLifecycleEvent} for it. A handler takes no arguments, the owner, or the owner and the
 * event (the last only for ON_ANY).
 */
public final class ClassInfo {
    public final HashMap handlers = new HashMap();
    public final Map<MethodRef, ActionArgument> eventByMethod;

    public ClassInfo(Map<MethodRef, ActionArgument> eventByMethod) {
        this.eventByMethod = eventByMethod;
        for (Map.Entry<MethodRef, ActionArgument> entry : eventByMethod.entrySet()) {
            List list = (List) handlers.get(entry.getValue());
            if (list == null) {
                list = new ArrayList();
                handlers.put(entry.getValue(), list);
            }
            list.add(entry.getKey());
        }
    }

    /** Calls each handler of the list (none when null) on target, from the last to the first. */
    public static void invokeAll(List handlers, NodeProvider owner, ActionArgument event, Object target) {
        if (handlers == null) {
            return;
        }
        for (int i = handlers.size() - 1; i >= 0; i--) {
            ((MethodRef) handlers.get(i)).invoke(owner, event, target);
        }
    }

    /** One handler method and how many arguments it takes (0, 1 or 2). */
    public static final class MethodRef {
        public final int callType;
        public final Method method;

        public MethodRef(int callType, Method method) {
            this.callType = callType;
            this.method = method;
            method.setAccessible(true);
        }

        public void invoke(NodeProvider owner, ActionArgument event, Object target) {
            try {
                switch (callType) {
                    case 0:
                        method.invoke(target);
                        break;
                    case 1:
                        method.invoke(target, owner);
                        break;
                    default:
                        method.invoke(target, owner, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MethodRef)) {
                return false;
            }
            MethodRef other = (MethodRef) o;
            return callType == other.callType && method.getName().equals(other.method.getName());
        }

        @Override
        public int hashCode() {
            return callType * 31 + method.getName().hashCode();
        }
    }
}
