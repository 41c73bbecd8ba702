package com.bruhnNewtech.commons.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A handle on a dynamic bean, through which other code reads and writes the bean's properties
 * and listens to their changes. Each change made through one proxy is reported to the listeners
 * of every other proxy of the bean. Once the bean is destroyed, every call fails.
 */
public class DynamicBeanProxy {

  /** The bean. */
  private final DynamicBean bean;

  /** The listeners of this proxy. */
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * @param bean The bean.
   */
  DynamicBeanProxy(final DynamicBean bean) {
    this.bean = bean;
  }

  /**
   * @return The bean's name.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public String getName() throws DynamicBeanExecption {
    return bean().getName();
  }

  /**
   * @return The bean's type.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public String getType() throws DynamicBeanExecption {
    return bean().getType();
  }

  /**
   * @param name The property's name.
   * @return The property's value.
   * @throws DynamicBeanExecption If the bean is destroyed, or the property is unknown or not
   *           readable.
   * @throws DynamicBeanInvalidExecption If the bean is not valid.
   */
  public Object getProperty(final String name) throws DynamicBeanExecption,
      DynamicBeanInvalidExecption {
    return bean().read(name);
  }

  /**
   * Writes a property and reports the change to the listeners of the bean's other proxies.
   * @param name The property's name.
   * @param value The new value.
   * @throws DynamicBeanExecption If the bean is destroyed, or the property is unknown or not
   *           writable.
   * @throws DynamicBeanInvalidExecption If the bean is not valid.
   */
  public void setProperty(final String name, final Object value) throws DynamicBeanExecption,
      DynamicBeanInvalidExecption {
    bean().write(this, name, value);
  }

  /**
   * @param listener A listener to every property change.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public void addPropertyChangeListener(final PropertyChangeListener listener)
      throws DynamicBeanExecption {
    bean();
    changes.addPropertyChangeListener(listener);
  }

  /**
   * @param name The property's name.
   * @param listener A listener to that property's changes.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public void addPropertyChangeListener(final String name, final PropertyChangeListener listener)
      throws DynamicBeanExecption {
    bean();
    changes.addPropertyChangeListener(name, listener);
  }

  /**
   * @param listener A listener to every property change.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public void removePropertyChangeListener(final PropertyChangeListener listener)
      throws DynamicBeanExecption {
    bean();
    changes.removePropertyChangeListener(listener);
  }

  /**
   * @param name The property's name.
   * @param listener A listener to that property's changes.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  public void removePropertyChangeListener(final String name,
      final PropertyChangeListener listener) throws DynamicBeanExecption {
    bean();
    changes.removePropertyChangeListener(name, listener);
  }

  /**
   * Reports a change to this proxy's listeners.
   * @param name The property's name.
   * @param oldValue The old value.
   * @param newValue The new value.
   */
  void firePropertyChange(final String name, final Object oldValue, final Object newValue) {
    changes.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * @return The bean.
   * @throws DynamicBeanExecption If the bean is destroyed.
   */
  private DynamicBean bean() throws DynamicBeanExecption {
    if (bean.isDestroyed()) {
      throw new DynamicBeanExecption("Bean destroyed: " + bean.getName());
    }
    return bean;
  }
}
