package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.ReflectionException;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reflection helpers.
 */
public final class ReflectionUtil {

  /**
   * Not instantiable; every member is static.
   */
  private ReflectionUtil() {
  }

  /**
   * Loads a class through the context class loader.
   * @param name The fully qualified class name.
   * @return The class.
   * @throws ClassNotFoundException If there is no such class.
   */
  public static Class<?> loadClass(final String name) throws ClassNotFoundException {
    return Thread.currentThread().getContextClassLoader().loadClass(name);
  }

  /**
   * Creates an instance through the public constructor whose parameter types accept the
   * arguments.
   * @param type The class to instantiate.
   * @param arguments The constructor arguments.
   * @return The new instance.
   * @throws ReflectionException If no constructor accepts the arguments or the constructor fails.
   */
  public static Object getNewInstance(final Class<?> type, final Object[] arguments)
      throws ReflectionException {
    for (Constructor<?> constructor : type.getConstructors()) {
      if (constructor.getParameterTypes().length == arguments.length) {
        try {
          return constructor.newInstance(arguments);
        } catch (IllegalArgumentException e) {
          continue; // the arguments don't fit this constructor's parameter types
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
          throw new ReflectionException("Unable to create " + type.getName(), e);
        }
      }
    }
    throw new ReflectionException("No public constructor of " + type.getName() + " accepts "
        + StringUtil.arrayToString(arguments), null);
  }

  /**
   * Returns a comparator that calls a public no-argument method, inherited ones included, on both
   * objects and compares the Comparable results.
   * @param <T> The type compared.
   * @param type The class compared.
   * @param methodName The name of the method whose results are compared.
   * @param ascending false to reverse the order.
   * @return The comparator.
   * @throws IllegalArgumentException If the class has no such public method.
   */
  public static <T> Comparator<T> getComparator(final Class<T> type, final String methodName,
      final boolean ascending) {
    final Method method;
    try {
      method = type.getMethod(methodName);
    } catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(e);
    }
    Comparator<T> comparator = new Comparator<T>() {
      @SuppressWarnings("unchecked")
      @Override
      public int compare(final T first, final T second) {
        try {
          return ((Comparable<Object>) method.invoke(first)).compareTo(method.invoke(second));
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new IllegalStateException(e);
        }
      }
    };
    return ascending ? comparator : Collections.reverseOrder(comparator);
  }

  /**
   * @param name The class-path name of a resource, such as <code>a/b/c.xml</code>.
   * @return A stream of the resource, or null if there is none.
   */
  public static InputStream getResourceAsStream(final String name) {
    return Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
  }
}
