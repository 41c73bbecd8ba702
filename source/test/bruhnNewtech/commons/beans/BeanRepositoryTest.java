package test.bruhnNewtech.commons.beans;

import com.bruhnNewtech.commons.beans.BeanRespository;
import com.bruhnNewtech.commons.beans.DynamicBean;
import com.bruhnNewtech.commons.beans.DynamicBeanExecption;
import com.bruhnNewtech.commons.beans.DynamicBeanInvalidExecption;
import com.bruhnNewtech.commons.beans.DynamicBeanProxy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This are a very limited test of the DynamicBeanRepository. It testing basic
 * functionality and does not test all logic done under exceptional conditions.
 * 
 * 
 */
public final class BeanRepositoryTest implements PropertyChangeListener {
  /**
   * Last event and call count seen by this test instance as a listener. JUnit creates a new
   * instance for each test method, so both start fresh in every test.
   */
  private PropertyChangeEvent lastEvt = null;

  private int noCalls = 0;

  /**
   * @throws java.lang.Exception
   */
  @BeforeClass
  public static void setUpBeforeClass() throws Exception {
  }

  /**
   * @throws java.lang.Exception
   */
  @AfterClass
  public static void tearDownAfterClass() throws Exception {
  }

  /**
   * @throws java.lang.Exception
   */
  @Before
  public void setUp() throws Exception {
  }

  /**
   * @throws java.lang.Exception
   */
  @After
  public void tearDown() throws Exception {
  }

  /**
   * Test basic role of bean repository. Creates, deletes and recreates beans
   * with same name and checks that old/invalid proxies are not accessible.
   * 
   * @throws DynamicBeanExecption
   *           Should not throw
   */
  @Test
  public void testRepo() throws DynamicBeanExecption {
    // The repository is a singleton shared by all tests, and a name can be held only once (see the
    // duplicate below). Every test that creates "TestBean" must destroy it before ending, or the
    // next test's instantiate will throw.
    DynamicBean b = BeanRespository.getInstance().instantiate("TestBean", "TestType");
    Assert.assertNotNull(b);
    // Check values
    Assert.assertEquals("TestBean", b.getName());
    Assert.assertEquals("TestType", b.getType());
    // Instantiate second bean (should throw)
    try {
      // A second instantiate with a name already in use must throw, even with the same type.
      BeanRespository.getInstance().instantiate("TestBean", "TestType");
      Assert.fail("Should never get here");
    } catch (DynamicBeanExecption e) {
    }
    // A proxy is looked up by name and must report the same name and type as the bean.
    DynamicBeanProxy bp = BeanRespository.getInstance().instantiateProxy("TestBean");
    Assert.assertNotNull(bp);
    Assert.assertEquals("TestBean", bp.getName());
    Assert.assertEquals("TestType", bp.getType());
    // Destroy bean
    b.destroy();
    b = null;
    // Try (but should not be allowed) to instantiate new proxy with same name
    // as destroyed bean
    try {
      // After destroy the name is gone, so no new proxy can be created for it.
      BeanRespository.getInstance().instantiateProxy("TestBean");
      Assert.fail("Should never get here");
    } catch (DynamicBeanExecption e) {
    }
    // Old proxy should not be valid
    try {
      // A proxy obtained before destroy must fail on use rather than return the old values.
      bp.getName();
      Assert.fail("Should not get here");
    } catch (DynamicBeanExecption e) {
    }
  }

  /**
   * Test that properties are set and read thru a proxy and that a destroyed
   * property is no longer accessible.
   * 
   * @throws DynamicBeanExecption
   *           Should not throw.
   * @throws DynamicBeanInvalidExecption 
   */
  @Test
  public void testGetSet() throws DynamicBeanExecption, DynamicBeanInvalidExecption {
    DynamicBean b = BeanRespository.getInstance().instantiate("TestBean", "TestType");
    Assert.assertNotNull(b);
    // Check values
    Assert.assertEquals("TestBean", b.getName());
    Assert.assertEquals("TestType", b.getType());
    // Initialize properties
    b.createProperty("boolean", new Boolean(false), true, true);
    b.createProperty("int", new Integer(0), true, true);
    b.setValid(true);
    DynamicBeanProxy bp = BeanRespository.getInstance().instantiateProxy("TestBean");
    // getProperty
    Assert.assertEquals(new Boolean(false), bp.getProperty("boolean"));
    // A write through the proxy must reach the bean, as the read back shows.
    bp.setProperty("int", new Integer(10));
    Assert.assertEquals(new Integer(10), bp.getProperty("int"));
    // Destroying a property on the bean makes the same name fail through the proxy.
    b.destroyProperty("boolean");
    try {
      bp.getProperty("boolean");
      Assert.fail("Shoud not get here");
    } catch (DynamicBeanExecption e) {
    }
    b.destroy();
  }
  
  /**
   * Tests that property change events are propergated correct. 
   * 
   * @throws DynamicBeanExecption Should not throw.
   * @throws DynamicBeanInvalidExecption Should not throw.
   */
  @Test
  public void testPropertyChange() throws DynamicBeanExecption, DynamicBeanInvalidExecption {
    DynamicBean b = BeanRespository.getInstance().instantiate("TestBean", "TestType");
    Assert.assertNotNull(b);
    // Check values
    Assert.assertEquals("TestBean", b.getName());
    Assert.assertEquals("TestType", b.getType());
    // Initialize properties
    b.createProperty("boolean", new Boolean(false), true, true);
    b.createProperty("int", new Integer(0), true, true);
    b.setValid(true);
    DynamicBeanProxy bp = BeanRespository.getInstance().instantiateProxy("TestBean");
    // This test is registered twice on bp, once for all properties and once for "int". One "int"
    // change from another proxy therefore counts twice.
    bp.addPropertyChangeListener(this);
    bp.addPropertyChangeListener("int", this);
    
    // Create a second proxy
    DynamicBeanProxy bp1 = BeanRespository.getInstance().instantiateProxy("TestBean");
    CaptureChanges cc1 = new CaptureChanges("1");
    bp1.addPropertyChangeListener(cc1);
    bp1.addPropertyChangeListener("boolean", cc1);
    
    // Raises property changes
    bp.setProperty("int", new Integer(30));
    
    // A change is not delivered to listeners of the proxy that made it. This test gets 0 calls,
    // while cc1 on the other proxy gets 1.
    Assert.assertEquals(0, noCalls);
    Assert.assertEquals(1, cc1.getNoCalls());
    Assert.assertEquals(new Integer(30), cc1.getLastEvt().getNewValue());
    Assert.assertEquals(new Integer(0), cc1.getLastEvt().getOldValue());
    
    // Raises property changes
    bp1.setProperty("int", new Integer(35));
    // Reverse case: bp1 makes the change, so cc1 stays at 1 and this test gets 2, one from each
    // registration. Old value 30 shows both proxies see the same bean state.
    Assert.assertEquals(2, noCalls);
    Assert.assertEquals(1, cc1.getNoCalls());
    Assert.assertEquals(new Integer(35), lastEvt.getNewValue());
    Assert.assertEquals(new Integer(30), lastEvt.getOldValue());
    
    // Raises property changes
    bp.setProperty("boolean", new Boolean(true));
    Assert.assertEquals(2, noCalls);
    // cc1 has a general and a "boolean" registration, so one boolean change adds 2: 1 to 3.
    Assert.assertEquals(3, cc1.getNoCalls());
    Assert.assertEquals(new Boolean(true), cc1.getLastEvt().getNewValue());
    Assert.assertEquals(new Boolean(false), cc1.getLastEvt().getOldValue());
    
    // Remove all changes
    bp.removePropertyChangeListener(this);
    // bp still holds its "int" registration, but the change comes from bp, so noCalls stays 2; cc1
    // adds 1: 3 to 4.
    bp.setProperty("int", new Integer(40));
    Assert.assertEquals(2, noCalls);
    Assert.assertEquals(4, cc1.getNoCalls());
    Assert.assertEquals(new Integer(40), cc1.getLastEvt().getNewValue());
    Assert.assertEquals(new Integer(35), cc1.getLastEvt().getOldValue());
    
    // Raises property changes
    bp.setProperty("boolean", new Boolean(false));
    Assert.assertEquals(2, noCalls);
    // Both cc1 registrations match again: 4 to 6.
    Assert.assertEquals(6, cc1.getNoCalls());
    
    // Remove property specific
    bp.removePropertyChangeListener("int", this);
    bp.setProperty("int", new Integer(50));
    Assert.assertEquals(2, noCalls);
    // Only cc1's general registration matches "int": 6 to 7.
    Assert.assertEquals(7, cc1.getNoCalls());
    
    
    // Destroy bean and valid flag changed
    b.setValid(false);
    Assert.assertEquals(8, cc1.getNoCalls());
    b.destroy();
  }
  

  /**
   * Listener for proxy bp; counts every delivery and keeps the last event for the value checks.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    noCalls++;
    lastEvt = evt;
    System.out.println("PropertyChanged: 0 " + evt.getPropertyName() + "=" + evt.getNewValue()
        + " (" + evt.getOldValue() + ") - call:" + noCalls);
    
  }
  
  /**
   * Second listener with its own counters, so deliveries to bp1's listeners can be told apart from
   * those to this test.
   */
  private class CaptureChanges implements PropertyChangeListener {
    private PropertyChangeEvent lastEvt = null;
    private int noCalls = 0;
    private String captureName; 
    
    public CaptureChanges(String captureName) {
      this.captureName = captureName;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      noCalls++;
      lastEvt = evt;
      System.out.println("PropertyChanged: " + captureName + " " + evt.getPropertyName() + "=" + evt.getNewValue()
          + " (" + evt.getOldValue() + ") - call:" + noCalls);
    }
    protected PropertyChangeEvent getLastEvt() {
      return lastEvt;
    }
    
    protected int getNoCalls() {
      return noCalls;
    }
  }

  /**
   * Tests cloning. Verify clone is created with same values. Verify that changes
   * to one is not affecting other.
   * 
   * @throws DynamicBeanExecption Should not throw.
   * @throws DynamicBeanInvalidExecption Should not throw
   */
  @Test
  public void testClone() throws DynamicBeanExecption, DynamicBeanInvalidExecption {
    DynamicBean b = BeanRespository.getInstance().instantiate("CloneMe", "CloneType");
    b.createProperty("boolean", new Boolean(true), true, true);
    b.createProperty("int", new Integer(20), true, true);
    b.setValid(true);
    
    // Clone
    DynamicBean clone = b.clone("Clone");
    Assert.assertEquals("Clone", clone.getName());
    Assert.assertEquals("CloneType", clone.getType());
    Assert.assertEquals(new Boolean(true), clone.getProperty("boolean"));
    Assert.assertEquals(new Integer(20), clone.getProperty("int"));
    
    // Change values
    DynamicBeanProxy cp = BeanRespository.getInstance().instantiateProxy("Clone");
    cp.setProperty("int", new Integer(30));
    // Writing the clone leaves the original at 20.
    Assert.assertEquals(new Integer(20), b.getProperty("int"));
    Assert.assertEquals(new Integer(30), clone.getProperty("int"));
    
    // Destroy bean
    b.destroy();
  }

  /**
   * A proxy can use no property while the bean is not valid, can't read a property that is not
   * readable, and can't write one that is not writable.
   * 
   * @throws DynamicBeanExecption Should not throw.
   * @throws DynamicBeanInvalidExecption Should not throw.
   */
  @Test
  public void testAccessRules() throws DynamicBeanExecption, DynamicBeanInvalidExecption {
    DynamicBean b = BeanRespository.getInstance().instantiate("RulesBean", "TestType");
    b.createProperty("writeOnly", new Integer(1), false, true);
    b.createProperty("readOnly", new Integer(2), true, false);
    DynamicBeanProxy bp = BeanRespository.getInstance().instantiateProxy("RulesBean");
    try {
      bp.getProperty("readOnly");
      Assert.fail("Read a property of a bean that is not valid");
    } catch (DynamicBeanInvalidExecption e) {
    }
    b.setValid(true);
    Assert.assertEquals(new Integer(2), bp.getProperty("readOnly"));
    try {
      bp.getProperty("writeOnly");
      Assert.fail("Read a property that is not readable");
    } catch (DynamicBeanExecption e) {
    }
    try {
      bp.setProperty("readOnly", new Integer(3));
      Assert.fail("Wrote a property that is not writable");
    } catch (DynamicBeanExecption e) {
    }
    bp.setProperty("writeOnly", new Integer(4));
    Assert.assertEquals(new Integer(4), b.getProperty("writeOnly"));
    b.destroy();
  }
}
