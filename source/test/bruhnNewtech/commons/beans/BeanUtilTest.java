package test.bruhnNewtech.commons.beans;

import com.bruhnNewtech.commons.beans.BeanUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * @see BeanUtil
 * 
 * Tests the utility class related to Dynamic beans
 * 
 * 
 */
public class BeanUtilTest {

  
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
   * Tests the method for splitting a bean property name into bean and property.
   * It calls the BeanUtil.parseBeanReference with different values and verifies
   * the resulting string array, or null for an illegal reference.
   */
  @Test
  public void testParseBeanReference() {
    // The split happens at the first dot only; everything after it is the property name.
    String beanRef = "Bean.property";
    String[] sLst = BeanUtil.parseBeanReference(beanRef);
    Assert.assertEquals(2, sLst.length);
    Assert.assertEquals("Bean", sLst[0]);
    Assert.assertEquals("property", sLst[1]);
    
    // "bean4.Property1.2_4" yields "bean4" and "Property1.2_4". Digits and underscores are
    // allowed, and later dots stay in the property.
    beanRef = "bean4.Property1.2_4";
    sLst = BeanUtil.parseBeanReference(beanRef);
    Assert.assertEquals(2, sLst.length);
    Assert.assertEquals("bean4", sLst[0]);
    Assert.assertEquals("Property1.2_4", sLst[1]);
    
    // Characters such as "!" make the reference illegal, which is signalled by a null return
    // rather than an exception.
    beanRef = "bean4!.Property1.2_4!";
    sLst = BeanUtil.parseBeanReference(beanRef);
    Assert.assertNull(sLst);
  }
  

}
