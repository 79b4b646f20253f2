package selvoza.compiler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers to call methods, access fields and create instances by name.
 */
public class JCaller {

	/**
	 * Calls a method by name and optional arguments.
	 *
	 * @param caller - the object whose method is called
	 * @param methodName - the method to be called
	 * @param args - the arguments array if any (can be null)
	 * @return the method call result or null
	 */
	public static <E> E call(Object caller, String methodName, Object... args) {
		// Uses the runtime class of caller, so a null caller throws NullPointerException here
		// instead of returning null.
		return call(caller, caller.getClass(), methodName, args);
	}
	
	/**
	 * Calls a static method by name and optional arguments.
	 * 
	 * @param callerType - the class of the static method
	 * @param methodName - the method to be called
	 * @param args - the arguments array if any (can be null)
	 * @return the method call result or null
	 */
	public static <E> E callStatic(Class<?> callerType, String methodName, Object... args) {
		// Reflection ignores the null target for a static method; for an instance method the call
		// fails and null is returned.
		return call(null, callerType, methodName, args);
	}
	
	/**
	 * Calls the specified method by name with the given arguments, looking
	 * first for a declared method of the caller type, then for a public
	 * method with matching parameter types, and finally trying every public
	 * method with that name.
	 *
	 * @param caller the object whose method is called, or null if static
	 * @param callerType the class of the method to be called
	 * @param methodName the name of the method to call
	 * @param args the arguments array if any (can be null)
	 * @return the method call result or null if no method is found
	 */
	private static <E> E call(Object caller, Class<?> callerType, String methodName, Object... args) {
	    Method callerMethod;
	    Object result = null;

	    // Parameter types are the exact runtime classes of the arguments. A null argument throws
	    // NullPointerException here, before the try, and an Integer argument never matches an int
	    // or Number parameter in the first two lookups.
	    Class<?>[] classes = null;
	    if (args != null) {
	        classes = new Class<?>[args.length];
	        for (int i = 0; i < args.length; i++) {
	            classes[i] = args[i].getClass();
	        }
	    } else {
	        classes = new Class[0];
	    }

		try {
		    try {
		        // Finds methods of any access, but only those declared in callerType itself, not
		        // inherited ones.
		        callerMethod = callerType.getDeclaredMethod(methodName, classes);
		        result = invokeMethod(callerMethod, caller, args);
		    } catch (NoSuchMethodException e0) {
		        try {
		            // Public methods, inherited ones included, whose parameter types equal the
		            // argument classes exactly.
		            callerMethod = callerType.getMethod(methodName, classes);
		            result = invokeMethod(callerMethod, caller, args);
		        } catch (NoSuchMethodException e) {
		            boolean found = false;
		            // Tries each public method with the name, in no fixed order, and keeps the
		            // first that runs without throwing. An exception from the method body also
		            // counts as a mismatch, so a partly run overload can be followed by another.
		            for (Method method : callerType.getMethods()) {
		                if (method.getName().equals(methodName)) {
		                    try {
		                        result = invokeMethod(method, caller, args);
		                        found = true;
		                        break;
		                    } catch (Exception ex) {}
		                }
		            }
		            if(!found) {
		                result = null;
		            }
		        }
		    }
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = null;
		} catch (SecurityException e) {
			e.printStackTrace();
			result = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			result = null;
		}
		// A null result cannot tell a void method, a null return and a failed call apart.
		return assign(result);
	}
	
	private static final Object invokeMethod(Method method, Object object, Object[] args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Lets private and protected methods found by getDeclaredMethod be invoked.
		method.setAccessible(true);
		return method.invoke(object, args);
	}

	/**
	 * Lists only public fields, inherited ones included, in no particular order.
	 */
	public static String[] fields(Object obj) {
		Class<?> cls = obj.getClass();
		Field fields[] = cls.getFields();
		String[] rfields = new String[fields.length];
		for (int i=0;i<fields.length;i++) {
			fields[i].setAccessible(true);
			rfields[i] = fields[i].getName();
		}
		return rfields;
	}

	/**
	 * Public methods, including those inherited from Object; an overloaded name appears once per
	 * overload.
	 */
	public static String[] methods(Object obj) {
		Class<?> cls = obj.getClass();
		Method methods[] = cls.getMethods();
		String[] rmethods = new String[methods.length];
		for (int i=0;i<methods.length;i++) {
			rmethods[i] = methods[i].getName();
		}
		return rmethods;
	}

	/**
	 * Public member classes and interfaces, inherited ones included, by binary name such as
	 * Outer$Inner.
	 */
	public static String[] classes(Object obj) {
		Class<?> cls = obj.getClass();
		Class<?> classes[] = cls.getClasses();
		String[] rclasses = new String[classes.length];
		for (int i=0;i<classes.length;i++) {
			rclasses[i] = classes[i].getName();
		}
		return rclasses;
	}

	public static String getCallerClass() {
	    try {
	    	// With all frames reported, element 0 is getStackTrace and 1 is this method, so 2 is
	    	// the class of the method calling getCallerClass. A JVM may omit frames; the resulting
	    	// index error yields null.
	    	return Thread.currentThread().getStackTrace()[2].getClassName();
	    }catch(Exception e) {
	    	return null;
	    }
	}
	
	public static String getCallerMethod() {
	    try {
	    	// Index 3 is one frame further than in getCallerClass: the method that called the
	    	// method calling getCallerMethod.
	    	return Thread.currentThread().getStackTrace()[3].getMethodName();
	    }catch(Exception e) {
	    	return null;
	    }
	}
	
	public static <E> E getField(Object anyobj, String name) {
		Field field;
		Object result;
		try {
			// Public fields, inherited ones included, are tried first. Primitive values come back
			// boxed.
			field = anyobj.getClass().getField(name);
			field.setAccessible(true);
			result = field.get(anyobj);
		}catch(NoSuchFieldException e) {
			try {
				field = anyobj.getClass().getDeclaredField(name);
				field.setAccessible(true);
				result = field.get(anyobj);
			}catch(NoSuchFieldException | SecurityException ee) {
				ee.printStackTrace();
				result=null;
			}catch(IllegalArgumentException ee) {
				ee.printStackTrace();
				result=null;
			}catch(IllegalAccessException ee) {
				ee.printStackTrace();
				result=null;
			}
			
		}catch(IllegalAccessException e) {
			e.printStackTrace();
			result=null;
		}
		return assign(result);
	}
	
	public static void setField(Object anyobj, String name, Object value) {
		Field field;
		try {
			field = anyobj.getClass().getField(name);
			field.setAccessible(true);
			field.set(anyobj, value);
		}catch(NoSuchFieldException e) {
			try {
				// Reaches private fields, but only those declared in the object's own class, not
				// inherited ones.
				field = anyobj.getClass().getDeclaredField(name);
				field.setAccessible(true);
				field.set(anyobj, value);
			}catch(NoSuchFieldException ex) {
				ex.printStackTrace();
			}catch(SecurityException ex) {
				ex.printStackTrace();
			}catch(IllegalArgumentException ex) {
				ex.printStackTrace();
			}catch(IllegalAccessException ex) {
				ex.printStackTrace();
			}
			
		}catch(IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dynamically creates a new instance of an object. Usage:
	 * <p><code>StringBuilder sb = newInstance("java.lang.StringBuilder", "text");</code></p>
	 * @param name - the name of the class to instantiate the new object
	 * @param constructor - the constructor arguments; their runtime classes select the constructor
	 * @return The created object or null. The object will need to be cast before use.
	 */
	public static final <E> E newInstance(final String name, final Object... constructor) {
		Constructor<?> clznew;
		Object obj;
		// A null constructor argument throws NullPointerException here, before the try. Classes
		// must match exactly: newInstance("java.lang.StringBuilder", "text") finds
		// StringBuilder(String), but an Integer argument finds no StringBuilder(int) and yields
		// null.
		final Class<?>[] clzs = new Class<?>[constructor.length];
		for(int i=0;i<constructor.length;i++) {
			clzs[i] = constructor[i].getClass();
		}
		try {
			try {
				// The name must be a binary name such as Outer$Inner, loaded through this class's
				// loader.
				clznew = Class.forName(name).getDeclaredConstructor(clzs);
			}catch(NoSuchMethodException e) {
				clznew = Class.forName(name).getConstructor(clzs);
			}
			clznew.setAccessible(true);
			obj = clznew.newInstance(constructor);
		} catch (InstantiationException e) {
			e.printStackTrace();
			obj = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			obj = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			obj = null;
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
			obj = null;
		}catch (InvocationTargetException e) {
			e.printStackTrace();
			obj = null;
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
			obj = null;
		}catch (SecurityException e) {
			e.printStackTrace();
			obj = null;
		}catch (NullPointerException e) {
			e.printStackTrace();
			obj = null;
		}
		return assign(obj);
	}

	/**
	 * Dynamically creates a new instance of an inner class. Usage:
	 * <p><code>Inner v = newInnerClassInstance("Outer$Inner", outer, "text");</code></p>
	 * @param name - the name of the class to instantiate the new object
	 * @param outer - the object this object is nested within
	 * @param constructor - the constructor arguments; their runtime classes select the constructor
	 * @return The created object or null. The object will need to be cast before use.
	 */
	public static final <E> E newInnerClassInstance(final String name, final Object outer, final Object... constructor) {
		Object instance;
		// Slot 0 is kept for the outer instance, so argument i goes to i + 1.
		final Class<?>[] clzs = new Class<?>[constructor.length + 1];
		for(int i=0;i<constructor.length;i++) {
			clzs[i + 1] = constructor[i].getClass();
		}
		try {
			//inner class constructors take the outer instance as their first argument
			clzs[0] = outer.getClass();
			// Only non-static inner classes take the outer parameter; a static nested class fails
			// here and needs newInstance. The outer object's exact class must match, and a null
			// outer yields null.
			final Constructor<?> ctor = Class.forName(name).getDeclaredConstructor(clzs);
			ctor.setAccessible(true);
			final Object[] args = new Object[constructor.length + 1];
			args[0] = outer;
			System.arraycopy(constructor, 0, args, 1, constructor.length);
			instance = ctor.newInstance(args);
		} catch (InstantiationException e) {
			e.printStackTrace();
			instance = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			instance = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			instance = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			instance = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			instance = null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			instance = null;
		} catch (SecurityException e) {
			e.printStackTrace();
			instance = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			instance = null;
		}
		return assign(instance);
	}

	/**
	 * Dynamically creates a new instance of an object. Usage:
	 * <p><code>StringBuilder sb = newInstance(StringBuilder.class, "text");</code></p>
	 * @param clz - the class to instantiate the new object
	 * @param constructor - the constructor arguments; their runtime classes select the constructor
	 * @return The created object or null. The object will need to be cast before use.
	 */
	public static final <E> E newInstance(final Class<?> clz, final Object... constructor) {
		Object obj;
		final Class<?>[] clzs = new Class<?>[constructor.length];
		for(int i=0;i<constructor.length;i++) {
			clzs[i] = constructor[i].getClass();
		}
		try {
			// Unlike the name-based overload, only getDeclaredConstructor is used.
			final Constructor<?> ctor = clz.getDeclaredConstructor(clzs);
			ctor.setAccessible(true);
			obj = ctor.newInstance(constructor);
		} catch (InstantiationException e) {
			e.printStackTrace();
			obj = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			obj = null;
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
			obj = null;
		}catch (InvocationTargetException e) {
			e.printStackTrace();
			obj = null;
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
			obj = null;
		}catch (SecurityException e) {
			e.printStackTrace();
			obj = null;
		}catch (NullPointerException e) {
			e.printStackTrace();
			obj = null;
		}
		return assign(obj);
	}
	
	/**
	 * The cast is unchecked, so a wrong expected type throws ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	private static final <E> E assign(Object o) {
		return (E)o;
	}

}
