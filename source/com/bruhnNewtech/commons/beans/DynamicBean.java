package com.bruhnNewtech.commons.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named, typed bean whose properties are created at run time. Its owner creates, reads and
 * destroys the properties; other code reads and writes them through a {@link DynamicBeanProxy},
 * while the bean is valid.
 */
public class DynamicBean {

  /** The bean's name. */
  private final String name;

  /** The bean's type. */
  private final String type;

  /** The properties by name. */
  private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

  /** The proxies on this bean, told of every change. */
  private final List<DynamicBeanProxy> proxies = new ArrayList<DynamicBeanProxy>();

  /** true while the bean is ready for use through proxies. */
  private boolean valid;

  /** true once the bean is destroyed. */
  private boolean destroyed;

  /**
   * @param name The bean's name.
   * @param type The bean's type.
   */
  DynamicBean(final String name, final String type) {
    this.name = name;
    this.type = type;
  }

  /**
   * @return The bean's name.
   */
  public String getName() {
    return name;
  }

  /**
   * @return The bean's type.
   */
  public String getType() {
    return type;
  }

  /**
   * Adds a property.
   * @param propertyName The property's name.
   * @param initialValue The property's value.
   * @param readable true if proxies may read it.
   * @param writable true if proxies may write it.
   * @throws DynamicBeanExecption If the bean has a property of that name already.
   */
  public void createProperty(final String propertyName, final Object initialValue,
      final boolean readable, final boolean writable) throws DynamicBeanExecption {
    if (properties.containsKey(propertyName)) {
      throw new DynamicBeanExecption("Property already exists: " + name + "." + propertyName);
    }
    properties.put(propertyName, new Property(initialValue, readable, writable));
  }

  /**
   * Removes a property.
   * @param propertyName The property's name.
   */
  public void destroyProperty(final String propertyName) {
    properties.remove(propertyName);
  }

  /**
   * @param propertyName The property's name.
   * @return The property's value.
   * @throws DynamicBeanExecption If there is no such property.
   */
  public Object getProperty(final String propertyName) throws DynamicBeanExecption {
    return property(propertyName).value;
  }

  /**
   * Marks the bean ready for use through proxies or not, and reports a "valid" property change to
   * the listeners of every proxy.
   * @param newValid true if the bean is ready for use.
   */
  public void setValid(final boolean newValid) {
    boolean oldValid = valid;
    valid = newValid;
    for (DynamicBeanProxy proxy : proxies) {
      proxy.firePropertyChange("valid", oldValid, newValid);
    }
  }

  /**
   * Registers a new bean of this type with copies of the properties and the same valid state.
   * @param newName The new bean's name.
   * @return The new bean.
   * @throws DynamicBeanExecption If a bean of that name is held already.
   */
  public DynamicBean clone(final String newName) throws DynamicBeanExecption {
    DynamicBean clone = BeanRespository.getInstance().instantiate(newName, type);
    for (Map.Entry<String, Property> entry : properties.entrySet()) {
      Property property = entry.getValue();
      clone.createProperty(entry.getKey(), property.value, property.readable, property.writable);
    }
    clone.valid = valid;
    return clone;
  }

  /**
   * Unregisters the bean: its name is free again, and each of its proxies fails from now on.
   */
  public void destroy() {
    destroyed = true;
    BeanRespository.getInstance().remove(this);
  }

  /**
   * @return A new proxy on this bean.
   */
  DynamicBeanProxy createProxy() {
    DynamicBeanProxy proxy = new DynamicBeanProxy(this);
    proxies.add(proxy);
    return proxy;
  }

  /**
   * @return true once the bean is destroyed.
   */
  boolean isDestroyed() {
    return destroyed;
  }

  /**
   * Reads a property for a proxy.
   * @param propertyName The property's name.
   * @return The value.
   * @throws DynamicBeanExecption If there is no such property or it is not readable.
   * @throws DynamicBeanInvalidExecption If the bean is not valid.
   */
  Object read(final String propertyName) throws DynamicBeanExecption,
      DynamicBeanInvalidExecption {
    Property property = validProperty(propertyName);
    if (!property.readable) {
      throw new DynamicBeanExecption("Property not readable: " + name + "." + propertyName);
    }
    return property.value;
  }

  /**
   * Writes a property for a proxy and reports the change to the listeners of every other proxy.
   * @param source The proxy that writes.
   * @param propertyName The property's name.
   * @param value The new value.
   * @throws DynamicBeanExecption If there is no such property or it is not writable.
   * @throws DynamicBeanInvalidExecption If the bean is not valid.
   */
  void write(final DynamicBeanProxy source, final String propertyName, final Object value)
      throws DynamicBeanExecption, DynamicBeanInvalidExecption {
    Property property = validProperty(propertyName);
    if (!property.writable) {
      throw new DynamicBeanExecption("Property not writable: " + name + "." + propertyName);
    }
    Object oldValue = property.value;
    property.value = value;
    for (DynamicBeanProxy proxy : proxies) {
      if (proxy != source) {
        proxy.firePropertyChange(propertyName, oldValue, value);
      }
    }
  }

  /**
   * @param propertyName The property's name.
   * @return The property of a valid bean.
   * @throws DynamicBeanExecption If there is no such property.
   * @throws DynamicBeanInvalidExecption If the bean is not valid.
   */
  private Property validProperty(final String propertyName) throws DynamicBeanExecption,
      DynamicBeanInvalidExecption {
    if (!valid) {
      throw new DynamicBeanInvalidExecption("Bean not valid: " + name);
    }
    return property(propertyName);
  }

  /**
   * @param propertyName The property's name.
   * @return The property.
   * @throws DynamicBeanExecption If there is no such property.
   */
  private Property property(final String propertyName) throws DynamicBeanExecption {
    Property property = properties.get(propertyName);
    if (property == null) {
      throw new DynamicBeanExecption("No such property: " + name + "." + propertyName);
    }
    return property;
  }

  /**
   * A property's value and access flags.
   */
  private static final class Property {

    /** The value. */
    private Object value;

    /** true if proxies may read it. */
    private final boolean readable;

    /** true if proxies may write it. */
    private final boolean writable;

    /**
     * @param value The value.
     * @param readable true if proxies may read it.
     * @param writable true if proxies may write it.
     */
    private Property(final Object value, final boolean readable, final boolean writable) {
      this.value = value;
      this.readable = readable;
      this.writable = writable;
    }
  }
}
