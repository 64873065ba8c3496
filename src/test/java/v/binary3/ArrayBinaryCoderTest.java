/*
 * Checks that arrays survive encoding and decoding: each primitive kind and String with edge
 * values, object arrays keeping their runtime class and null slots, stack traces, nested arrays,
 * and array fields of an object. Most tests use roundTrip; the nested test decodes with a second
 * mgr() result.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static v.binary3.Coding.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import v.binary3.Coding.Point;

public class ArrayBinaryCoderTest {

	@Test
	public void primitiveAndStringArraysComeBackEqual() {
		// Covers each ArrayCoder kind with extreme values, empty arrays, and a String array with
		// null, empty and non-ASCII entries.
		Object[] arrays = {new boolean[] {true, false, true, true, false, false, true, false, true, true, false},
				new boolean[0], new byte[] {Byte.MIN_VALUE, -1, 0, Byte.MAX_VALUE},
				new short[] {Short.MIN_VALUE, -1, Short.MAX_VALUE}, new char[] {'a', 'é', Character.MAX_VALUE},
				new int[] {Integer.MIN_VALUE, -1, 0, 200, Integer.MAX_VALUE}, new int[0],
				new long[] {Long.MIN_VALUE, -1, Long.MAX_VALUE}, new float[] {-1.5f, Float.MAX_VALUE},
				new double[] {Double.MIN_VALUE, -0.5}, new String[] {"a", null, "", "ü"}};
		assertArrayEquals(arrays, roundTrip(arrays));
	}

	@Test
	public void objectArraysComeBackAsTheirClass() {
		Object[] mixed = {1, "two", null, new ArrayList<>(List.of(3L))};
		Point[] points = {new Point(1, 2), null};
		Object[] back = roundTrip(mixed, points);
		// A mixed Object[] must come back as Object[], not narrowed to an element's class.
		assertSame(Object[].class, back[0].getClass());
		assertArrayEquals(mixed, (Object[]) back[0]);
		Point[] pointsBack = (Point[]) back[1];
		assertEquals(2, pointsBack[0].y);
		assertNull(pointsBack[1]);
	}

	@Test
	public void stackTraceElementArraysComeBack() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// The cast to Object makes the array a single argument instead of the varargs array
		// itself.
		StackTraceElement[] back = (StackTraceElement[]) roundTrip((Object) trace)[0];
		assertEquals(trace.length, back.length);
		for (int i = 0; i < trace.length; i++) {
			assertEquals(trace[i].getClassName(), back[i].getClassName());
			assertEquals(trace[i].getMethodName(), back[i].getMethodName());
			assertEquals(trace[i].getLineNumber(), back[i].getLineNumber());
		}
	}

	@Test
	public void nestedArraysComeBackAndLeaveTheirElementCoders() {
		Binary3CoderMgr mgr = mgr();
		Object[] arrays = {new int[][] {{1, -2}, null, {}}, new String[][] {{"a", null}, {}}, new int[] {5, -6}};
		// The inner arrays go through the array coders as elements, and the plain int[] after them
		// checks that decoding is back in step.
		assertArrayEquals(arrays, decode(mgr(), encode(mgr, arrays), arrays.length));
	}

	public static class Holder {
		public int[] nums;
		public String[] names;
		public Point[] points;
		/**
		 * any is left null, which checks that a null array field comes back null.
		 */
		public Object[] any;
	}

	@Test
	public void arrayFieldsComeBack() {
		Holder h = new Holder();
		h.nums = new int[] {1, -1};
		h.names = new String[] {"n", null};
		h.points = new Point[] {new Point(4, 5)};
		Holder back = (Holder) roundTrip(h)[0];
		assertArrayEquals(h.nums, back.nums);
		assertArrayEquals(h.names, back.names);
		assertEquals(5, back.points[0].y);
		assertNull(back.any);
	}
}
