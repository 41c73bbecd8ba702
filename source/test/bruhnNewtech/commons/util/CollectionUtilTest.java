package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.CollectionUtil;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Unit tests for CollectionUtil class.
 */
public final class CollectionUtilTest {
	/**
	 * The null at index 1 is carried into the lists handed to equalsIgnoreOrder.
	 */
	private static final Foo[] BASE_FOO_LIST = new Foo[] { new Foo(1, 2), null, new Foo(1,3), new Foo(2,3), new Foo(2, 1), new Foo(1,4), new Foo(3,2) };
	
	/**
	 * Typed as String, so a call passing this constant resolves to a String-accepting overload.
	 */
	private static final String NULL = null;
	private static final String EMPTY = "";
	private static final String SPACE = " ";
	private static final String ABC = "abc";
	private static String all = "";
	
	@BeforeClass
	public static void init() {
		final StringBuffer sb = new StringBuffer();

		// Covers chars 0 through 255, control and whitespace characters included, so the 256-char
		// result must count as non-empty.
		for (int i = 0; i < 256; i ++) {
			sb.append((char)i);
		}

		all = String.valueOf(sb);
	}
	
	/**
	 * Tests the isNullOrEmpty method.
	 */
	@Test
	public void isNullOrEmpty() {
		Assert.assertTrue(CollectionUtil.isNullOrEmpty(NULL));
		Assert.assertTrue(CollectionUtil.isNullOrEmpty(""));
		Assert.assertFalse(CollectionUtil.isNullOrEmpty("abc"));
		Assert.assertFalse(CollectionUtil.isNullOrEmpty(all));
		Assert.assertFalse(CollectionUtil.isNullOrEmpty(" "));
	}
	
	/**
	 * Tests the collectionToString method.
	 */
	@Test
	public void collectionToString() {
		
	}
	
	/**
	 * Tests the equalsIgnoreOrder method.
	 */
	@Test
	public void equalsIgnoreOrder() {
		// getFooList(2) yields Foo(1,2), null, while getReversedFooList(2) yields Foo(3,2),
		// Foo(1,4), so the contents differ.
		Assert.assertFalse(CollectionUtil.equalsIgnoreOrder(getFooList(2), getReversedFooList(2)));

		// At full length both lists hold all seven base entries, null included, in opposite
		// orders, and the test expects them to compare equal.
		Assert.assertTrue(CollectionUtil.equalsIgnoreOrder(getFooList(BASE_FOO_LIST.length), getReversedFooList(BASE_FOO_LIST.length)));
	}
	
	/**
	 * Returns an ArrayList of length Foo objects.
	 * @param length Length of list to build.
	 * @return Constructed list.
	 */
	private static ArrayList<Foo> getFooList(int length) {
		final ArrayList<Foo> fooList = new ArrayList<Foo>();
		
		for (int fooListIndex = 0; fooListIndex < length; fooListIndex++) {
			// The modulo repeats the base entries when length exceeds seven.
			fooList.add(BASE_FOO_LIST[fooListIndex % BASE_FOO_LIST.length]);
		}
		
		return fooList;
	}
	
	/**
	 * Returns an ArrayList of length Foo objects.
	 * @param length Length of list to build.
	 * @return Constructed list.
	 */
	private static ArrayList<Foo> getReversedFooList(int length) {
		final ArrayList<Foo> fooList = new ArrayList<Foo>();
		
		for (int fooListIndex = 0; fooListIndex < length; fooListIndex++) {
			// % binds tighter than -, so with seven entries fooListIndex 0 reads entry 6 and
			// fooListIndex 6 reads entry 0.
			fooList.add(BASE_FOO_LIST[BASE_FOO_LIST.length - fooListIndex % BASE_FOO_LIST.length - 1]);
		}
		
		return fooList;
	}
	
	/**
	 * A simple value class used to build the test lists.
	 */
	private static class Foo {
		private int f, g;
		
		/**
		 * Constructs a Foo with the given values.
		 * @param f Given f.
		 * @param g Given g.
		 */
		public Foo(int f, int g) {
			this.f = f;
			this.g = g;
		}
		
		public int getF() {
			return f;
		}
		
		public int getG() {
			return g;
		}
		
		/** {@inheritDoc} */
		@Override
		public int hashCode() {
			// Uses only f, which stays consistent with equals because equal Foos share f.
			// Foo(1,2), Foo(1,3) and Foo(1,4) share a hash.
			return f;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			
			if (obj == null) {
				return false;
			}
			
			if (getClass() != obj.getClass()) {
				return false;
			}
			
			final Foo other = (Foo) obj;
			
			if (f != other.f) {
				return false;
			}
			
			if (g != other.g) {
				return false;
			}
			
			return true;
		}
		
		/** {@inheritDoc} */
		@Override
		public String toString() {
			return new StringBuffer(60).append(f).append(',').append(g).append('>').toString();
		}
	}
}
