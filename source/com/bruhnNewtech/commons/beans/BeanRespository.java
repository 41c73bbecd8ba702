package com.bruhnNewtech.commons.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * The one repository of dynamic beans, holding each by its name.
 */
public final class BeanRespository {

  /** The one instance. */
  private static final BeanRespository INSTANCE = new BeanRespository();

  /** The beans by name. */
  private final Map<String, DynamicBean> beans = new HashMap<String, DynamicBean>();

  /**
   * Only the one instance is created.
   */
  private BeanRespository() {
  }

  /**
   * @return The repository.
   */
  public static BeanRespository getInstance() {
    return INSTANCE;
  }

  /**
   * Creates and registers a bean.
   * @param name The bean's name.
   * @param type The bean's type.
   * @return The bean.
   * @throws DynamicBeanExecption If a bean of that name is held already.
   */
  public synchronized DynamicBean instantiate(final String name, final String type)
      throws DynamicBeanExecption {
    if (beans.containsKey(name)) {
      throw new DynamicBeanExecption("Bean already exists: " + name);
    }
    DynamicBean bean = new DynamicBean(name, type);
    beans.put(name, bean);
    return bean;
  }

  /**
   * Creates a new proxy on a bean.
   * @param name The bean's name.
   * @return The proxy.
   * @throws DynamicBeanExecption If there is no bean of that name.
   */
  public synchronized DynamicBeanProxy instantiateProxy(final String name)
      throws DynamicBeanExecption {
    DynamicBean bean = beans.get(name);
    if (bean == null) {
      throw new DynamicBeanExecption("No such bean: " + name);
    }
    return bean.createProxy();
  }

  /**
   * Unregisters a bean, freeing its name.
   * @param bean The bean.
   */
  synchronized void remove(final DynamicBean bean) {
    beans.remove(bean.getName());
  }
}
