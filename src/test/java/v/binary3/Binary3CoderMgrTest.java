/*
 * Exercises Binary3CoderMgr end to end: scalars; collections and maps keeping their class and
 * order; plain objects by their fields, without static or final ones; Class objects; class names
 * over 127 chars; concurrent use; native class ids; and a caller's own coder. Encoding and
 * decoding mostly use separate mgr() results, so the bytes alone must carry the types. The tests
 * that tamper with bytes change a class name with rename.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static v.binary3.Coding.*;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;

import v.binary3.Coding.Point;
import v.binary3.coder.ObjBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;
import v.common.util.LinkedQueueMap;

public class Binary3CoderMgrTest {

	@Test
	public void scalarsComeBackEqual() {
		// Under zigzag, 63 and -64 become 126 and 127, the largest values that fit in seven bits;
		// the repeated string is 12,000 chars.
		Object[] values = {true, false, (byte) -1, Byte.MIN_VALUE, Byte.MAX_VALUE, (short) -1, Short.MIN_VALUE,
				Short.MAX_VALUE, 'a', Character.MIN_VALUE, Character.MAX_VALUE, 0, -1, 63, -64, 300,
				Integer.MIN_VALUE, Integer.MAX_VALUE, -1L, Long.MIN_VALUE, Long.MAX_VALUE, -1.5f, Float.MIN_VALUE,
				Float.MAX_VALUE, -2.25d, Double.MIN_VALUE, Double.MAX_VALUE, "", "héllo, 世界",
				"long ü".repeat(2000)};
		assertArrayEquals(values, roundTrip(values));
	}

	/**
	 * A Vector subclass with no coder of its own, to see that a user collection class comes back
	 * as itself.
	 */
	public static class OwnList extends Vector<Object> {}

	@Test
	public void collectionsComeBackAsTheSameClass() {
		List<Collection<Object>> cols = List.of(new ArrayList<>(), new LinkedList<>(), new HashSet<>(), new TreeSet<>(),
				new LinkedHashSet<>(), new PriorityQueue<>(), new ConcurrentLinkedQueue<>(),
				new ConcurrentLinkedDeque<>(), new ConcurrentSkipListSet<>(), new OwnList());
		for (Collection<Object> c : cols) Collections.addAll(c, "b", "a", "c");
		// Only the ArrayList gets a null and a nested list: PriorityQueue and the concurrent ones
		// reject null, and the sorted ones couldn't compare a list with strings.
		cols.get(0).add(null);
		cols.get(0).add(new LinkedList<>(Arrays.asList(1, null, "x")));
		Object[] back = roundTrip(cols.toArray());
		for (int i = 0; i < back.length; i++) {
			Collection<?> c = cols.get(i);
			assertSame(c.getClass(), back[i].getClass());
			// Copying both into ArrayLists compares the iteration order as well as the contents.
			assertEquals(new ArrayList<>(c), new ArrayList<>((Collection<?>) back[i]));
		}
	}

	public static class OwnMap extends HashMap<Object, Object> {}

	@Test
	public void mapsComeBackAsTheSameClass() {
		List<Map<Object, Object>> maps = List.of(new HashMap<>(), new LinkedHashMap<>(), new TreeMap<>(),
				new Hashtable<>(), new LinkedQueueMap<>(), new ConcurrentHashMap<>(), new ConcurrentSkipListMap<>(),
				new OwnMap());
		for (Map<Object, Object> m : maps) {
			m.put("z", 1);
			m.put("a", new ArrayList<>(List.of("x", 2L)));
			m.put("m", new HashMap<>(Map.of(3, 'c')));
		}
		// Index 4 is the LinkedQueueMap; Hashtable and the concurrent maps reject null values.
		maps.get(4).put("nothing", null);
		Object[] back = roundTrip(maps.toArray());
		for (int i = 0; i < back.length; i++) {
			assertSame(maps.get(i).getClass(), back[i].getClass());
			assertEquals(maps.get(i), back[i]);
			// Key order must match too, e.g. a, m, z for TreeMap and insertion order z, a, m for
			// LinkedHashMap.
			assertEquals(new ArrayList<>(maps.get(i).keySet()), new ArrayList<>(((Map<?, ?>) back[i]).keySet()));
		}
		assertTrue(((Map<?, ?>) back[4]).containsKey("nothing"));
	}

	public static class Base {
		public String inherited;
	}

	public static class Plain extends Base {
		/**
		 * staticField and finalField are there only to check that neither name is written.
		 */
		public static int staticField = 7;
		public final int finalField = 3;
		public boolean z;
		public byte b;
		public short s;
		public char c;
		public int i;
		public long l;
		public float f;
		public double d;
		public String str;
		public Integer boxed;
		public Object any;
		public List<Object> list;
		public Plain nested;
		/**
		 * none stays null, which checks a null object field.
		 */
		public String none;
	}

	@Test
	public void plainObjectsComeBackWithTheirFields() {
		Plain p = new Plain();
		p.inherited = "from base";
		p.z = true; p.b = -2; p.s = -300; p.c = 'é'; p.i = Integer.MIN_VALUE; p.l = Long.MAX_VALUE; p.f = 1.5f; p.d = -0.25;
		p.str = "text";
		p.boxed = 99;
		p.any = new Point(3, 4);
		p.list = new ArrayList<>(List.of("x", 1));
		p.nested = new Plain();
		p.nested.i = 5;
		byte[] bytes = encode(mgr(), p);
		String text = new String(bytes, StandardCharsets.ISO_8859_1);
		// ISO-8859-1 maps each byte to one char, so a field name written as ASCII would show up as
		// a substring.
		assertFalse(text.contains("staticField") || text.contains("finalField"));

		Plain back = (Plain) decode(mgr(), bytes, 1)[0];
		assertEquals("from base", back.inherited);
		assertTrue(back.z);
		assertEquals(-2, back.b);
		assertEquals(-300, back.s);
		assertEquals('é', back.c);
		assertEquals(Integer.MIN_VALUE, back.i);
		assertEquals(Long.MAX_VALUE, back.l);
		assertEquals(1.5f, back.f, 0);
		assertEquals(-0.25, back.d, 0);
		assertEquals("text", back.str);
		assertEquals(Integer.valueOf(99), back.boxed);
		assertEquals(4, ((Point) back.any).y);
		assertEquals(p.list, back.list);
		assertEquals(5, back.nested.i);
		assertNull(back.nested.str);
		assertNull(back.none);
	}

	@Test
	public void classObjectsComeBackAndAnUnknownNameAsVoid() {
		Object[] back = roundTrip(String.class, Plain.class, int.class);
		assertSame(String.class, back[0]);
		assertSame(Plain.class, back[1]);
		assertSame(int.class, back[2]);
		// A class name that can't be loaded must decode as Void.class rather than fail.
		byte[] bytes = rename(encode(mgr(), String.class), "java.lang.String", "java.lang.Strinx");
		assertSame(Void.class, decode(mgr(), bytes, 1)[0]);
	}

	/** Its binary name is over 127 chars, as a deeply nested class's may be. */
	public static class LongNamedPointWhoseBinaryNameRunsPastOneHundredAndTwentySevenCharsAsADeeplyNestedInnerClassesNameCanDo
			extends Point {}

	@Test
	public void aClassNameOver127CharsTravels() {
		// The binary name is longer than 127 chars, so a length byte read as signed would turn
		// negative.
		Point p = new LongNamedPointWhoseBinaryNameRunsPastOneHundredAndTwentySevenCharsAsADeeplyNestedInnerClassesNameCanDo();
		p.x = 5;
		Point[] array = (Point[]) Array.newInstance(p.getClass(), 1);
		array[0] = p;
		Object[] back = roundTrip(p.getClass(), array);
		assertSame(p.getClass(), back[0]);
		assertSame(array.getClass(), back[1].getClass());
		assertEquals(5, ((Point[]) back[1])[0].x);
		// The changed name can't be loaded, so the object comes back as a map from field name to
		// value.
		byte[] bytes = rename(encode(mgr(), p), "$LongNamed", "$LongNamex");
		assertEquals(Map.of("x", 5, "y", 0), decode(mgr(), bytes, 1)[0]);
	}

	@Test
	public void threadsSharingAManagerGetWholeObjects() throws Exception {
		Plain p = new Plain();
		p.l = 8;
		byte[] bytes = encode(mgr(), p);
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			// Fresh managers each round make four threads race on each manager's first use of
			// Plain; the barrier lines them up before encoding and again before decoding.
			for (int round = 0; round < 500; round++) {
				Binary3CoderMgr writer = mgr(), reader = mgr();
				CyclicBarrier start = new CyclicBarrier(4);
				List<Future<Object[]>> results = new ArrayList<>();
				for (int t = 0; t < 4; t++) results.add(pool.submit(() -> {
					start.await();
					byte[] written = encode(writer, p);
					start.await();
					return new Object[] {written, decode(reader, bytes, 1)[0]};
				}));
				for (Future<Object[]> r : results) {
					// Every thread's bytes must equal the encoding made on one thread.
					assertArrayEquals(bytes, (byte[]) r.get()[0]);
					assertEquals(8, ((Plain) r.get()[1]).l);
				}
			}
		} finally {
			pool.shutdown();
		}
	}

	private static Binary3CoderMgr nativePointMgr() {
		Binary3CoderMgr mgr = new Binary3CoderMgr();
		// Point is registered under native id 1 before init; the decoding side needs the same
		// registration, as the end of nativeIdsReplaceTheClassName shows.
		mgr.createCoder(mgr.buildBinaryClass(1, Point.class));
		mgr.init();
		return mgr;
	}

	@Test
	public void nativeIdsReplaceTheClassName() {
		byte[] bytes = encode(nativePointMgr(), new Point(1, -2));
		// The id makes the bytes shorter than writing Point's class name.
		assertTrue(bytes.length < encode(mgr(), new Point(1, -2)).length);
		Point back = (Point) decode(nativePointMgr(), bytes, 1)[0];
		assertEquals(1, back.x);
		assertEquals(-2, back.y);
		try {
			decode(mgr(), bytes, 1);
			fail();
		} catch (RuntimeException e) {
			// A manager without id 1 must throw instead of decoding, and the test checks the
			// message prefix exactly as written.
			assertTrue(e.getMessage().startsWith("undefind native class type"));
		}
	}

	static class PointCoder extends ObjBinaryCoder {
		int encoded, decoded;

		PointCoder(Binary3CoderMgr mgr) {
			super(mgr.buildBinaryClass(Point.class), mgr);
		}

		@Override
		protected void encodeContent(Object o, OutputDataView out) {
			encoded++;
			// Packs both into one number: (7, 8) becomes 8007, and % and / 1000 split it back;
			// this holds for x from 0 to 999 and y of 0 or more.
			VBufUtil.encodeNumber(((Point) o).x + ((Point) o).y * 1000, out);
		}

		@Override
		protected void decodeContent(Object obj, InputDataView in) {
			decoded++;
			int v = VBufUtil.decodeNumberInt(in);
			((Point) obj).x = v % 1000;
			((Point) obj).y = v / 1000;
		}
	}

	@Test
	public void aCallersOwnCoderIsUsedBothWays() {
		Binary3CoderMgr mgr = new Binary3CoderMgr();
		PointCoder coder = new PointCoder(mgr);
		// addCoder comes before init, as createCoder does in nativePointMgr.
		mgr.addCoder(coder);
		mgr.init();
		Point back = (Point) decode(mgr, encode(mgr, new Point(7, 8)), 1)[0];
		assertEquals(7, back.x);
		assertEquals(8, back.y);
		// The counters show that the manager used this coder exactly once in each direction.
		assertEquals(1, coder.encoded);
		assertEquals(1, coder.decoded);
	}
}
