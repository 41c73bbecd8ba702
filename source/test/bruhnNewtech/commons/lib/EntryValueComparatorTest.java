package test.bruhnNewtech.commons.lib;

import com.bruhnNewtech.commons.lib.EntryValueComparator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * This test tests the EntryValueComparator class in the common-tools project.
 * the test created a map with four string keys each mapped with unique integer.
 * The test then creates an array of the entry set of the map and sorts it
 * using the entry value comparator class and finally it iterates over the sorted
 * entries and appends the key of each entry to a string builder. If the entries
 * were sorted correctly on their values the string should be "true".
 * 
 *
 */
public final class EntryValueComparatorTest{	
	@Test
	public void sortGenericEntryArray(){
		// Values are chosen so that ascending order spells the keys t(123), r(234), u(345),
		// e(456), giving "true".
		Integer lowInteger = new Integer(123);
		Integer mediumInteger = new Integer(234);
		Integer highInteger = new Integer(345);
		Integer higherInteger = new Integer(456);
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put("u", highInteger);
		hashMap.put("e", higherInteger);
		hashMap.put("r", mediumInteger);
		hashMap.put("t", lowInteger);
		
		// The raw construction needs the warning suppressed.
		@SuppressWarnings("rawtypes")
		EntryValueComparator<Map.Entry<?, ?>> evc = new EntryValueComparator();
		// HashMap iteration order is not defined, so only the sort can produce the expected order.
		Map.Entry<?, ?>[] entries = hashMap.entrySet().toArray(new Map.Entry[hashMap.size()]);
		Arrays.sort(entries, evc);
		StringBuilder sb = new StringBuilder();
		
		for (Map.Entry<?, ?> entrie:entries) {
			sb.append(entrie.getKey());
		}
		
		// Boolean.valueOf is true only for "true" (ignoring case), so any other order fails. The
		// message shows the string actually built.
		Assert.assertTrue(sb.toString(), Boolean.valueOf(sb.toString()));
	}
}
