package v.binary3;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/**
 * Test helper: writes with one manager and reads with another, as two programs would.
 */
public final class Coding {
	public static Binary3CoderMgr mgr() {
		Binary3CoderMgr mgr = new Binary3CoderMgr();
		mgr.init();
		return mgr;
	}

	public static byte[] encode(Binary3CoderMgr mgr, Object... values) {
		OutputDataView out = new OutputDataView();
		for (Object v : values) mgr.encode(v, out);
		return out.toByteArray();
	}

	/** Decodes count values and checks that they take the whole stream. */
	public static Object[] decode(Binary3CoderMgr mgr, byte[] bytes, int count) {
		InputDataView in = new InputDataView(bytes);
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) values[i] = mgr.decode(in);
		assertEquals(bytes.length, in.readPos());
		return values;
	}

	public static Object[] roundTrip(Object... values) {
		return decode(mgr(), encode(mgr(), values), values.length);
	}

	/** Replaces every run of from's bytes by to's, which must be as long. */
	public static byte[] rename(byte[] bytes, String from, String to) {
		String s = new String(bytes, StandardCharsets.ISO_8859_1);
		return s.replace(from, to).getBytes(StandardCharsets.ISO_8859_1);
	}

	public static class Point {
		public int x, y;
		public Point() {}
		public Point(int x, int y) {this.x = x; this.y = y;}
	}
}
