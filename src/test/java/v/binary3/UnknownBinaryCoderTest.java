/*
 * Checks how a reader treats classes and fields it cannot find, by encoding with one manager,
 * changing one letter of a name in the bytes with Coding.rename, and decoding with another.
 * Unknown objects, lists, maps and array element types decode to plain maps, lists and Object
 * arrays that keep their content.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static v.binary3.Coding.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import v.binary3.Coding.Point;

/**
 * A class or field is made unknown to the reader by changing one letter of its name in the bytes.
 */
public class UnknownBinaryCoderTest {

	public static class Lost {
		public int count;
		public String label;
	}

	public static class LostList extends ArrayList<Object> {}

	public static class LostMap extends HashMap<Object, Object> {}

	@Test
	public void unknownClassesDecodeToTheirContent() {
		Lost lost = new Lost();
		lost.count = 3;
		lost.label = "l";
		LostList list = new LostList();
		list.add("e");
		list.add(null);
		LostMap map = new LostMap();
		map.put("k", 1L);
		// rename replaces every match, so "$Lost" also changes inside "$LostList" and "$LostMap"
		// and all three classes become unknown; the ints 1, 2 and 3 between them show the stream
		// stays aligned after each one.
		byte[] bytes = rename(encode(mgr(), lost, 1, list, 2, map, 3), "$Lost", "$Last");
		Object[] back = decode(mgr(), bytes, 6);
		// An unknown plain class decodes to a map from field name to value.
		assertEquals(Map.of("count", 3, "label", "l"), back[0]);
		assertEquals(1, back[1]);
		// Unknown list and map subclasses come back as ArrayList and HashMap with the same
		// entries, null included.
		assertSame(ArrayList.class, back[2].getClass());
		assertEquals(Arrays.asList("e", null), back[2]);
		assertEquals(2, back[3]);
		assertSame(HashMap.class, back[4].getClass());
		assertEquals(map, back[4]);
		assertEquals(3, back[5]);
	}

	@Test
	public void aFieldTheReaderLacksIsSkipped() {
		Lost lost = new Lost();
		lost.count = 3;
		lost.label = "l";
		// The class stays known, but it lacks a field "cound", so that value is skipped: count
		// keeps its default 0 while label, written after it, is still read.
		Lost back = (Lost) decode(mgr(), rename(encode(mgr(), lost), "count", "cound"), 1)[0];
		assertEquals(0, back.count);
		assertEquals("l", back.label);
	}

	@Test
	public void anArrayOfAnUnknownClassDecodesAsObjects() {
		Point[] points = {new Point(1, 2), null};
		// The cast passes the array as one value rather than as the varargs array.
		Object[] back = (Object[]) decode(mgr(), rename(encode(mgr(), (Object) points), "$Point", "$Poinx"), 1)[0];
		assertSame(Object[].class, back.getClass());
		assertArrayEquals(new Object[] {Map.of("x", 1, "y", 2), null}, back);
	}
}
