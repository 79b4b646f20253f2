package selvoza.core.support;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Registers a method of a target with the sketch through a weak reference: the sketch keeps the
 * target alive no longer than its other holders do, and the registration ends once it is gone.
 */
public final class WeakMethodRegister {
	private final PApplet parent;
	private final String methodName;
	private final WeakReference<Object> target;

	private WeakMethodRegister(PApplet parent, String methodName, Object target) {
		this.parent = parent;
		this.methodName = methodName;
		this.target = new WeakReference<Object>(target);
	}

	public static void register(PApplet parent, String methodName, Object target) {
		parent.registerMethod(methodName, new WeakMethodRegister(parent, methodName, target));
	}

	public void pre() {
		forward();
	}

	public void keyEvent(KeyEvent event) {
		forward(event);
	}

	public void mouseEvent(MouseEvent event) {
		forward(event);
	}

	private void forward(Object... args) {
		Object object = target.get();
		if (object == null) {
			parent.unregisterMethod(methodName, this);
			return;
		}
		for (Method method : object.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				try {
					method.invoke(object, args);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
				}
				return;
			}
		}
	}
}
