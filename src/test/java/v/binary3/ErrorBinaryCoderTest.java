/*
 * Round-trips throwables and a stack trace element through two separate coder managers, then
 * checks what the reader rebuilds: the exact class, the message, every stack frame, the cause
 * chain, and the SQL state and error code of a SQLException. Each test encodes with one fresh
 * manager and decodes with another through Coding.roundTrip, which also asserts that the whole
 * stream was read.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static v.binary3.Coding.*;

import java.io.IOException;
import java.sql.SQLException;

import org.junit.Test;

public class ErrorBinaryCoderTest {

	/**
	 * Flattens each frame into class, method, file and line text, so assertArrayEquals compares
	 * only these four parts of every frame.
	 */
	private static String[] frames(StackTraceElement[] trace) {
		String[] frames = new String[trace.length];
		for (int i = 0; i < trace.length; i++) {
			StackTraceElement e = trace[i];
			frames[i] = e.getClassName() + "|" + e.getMethodName() + "|" + e.getFileName() + "|" + e.getLineNumber();
		}
		return frames;
	}

	/**
	 * Throwing from a helper puts this method at the top of the trace, so the compared frames
	 * include more than the test itself.
	 */
	private static void fail(String message) throws IOException {
		throw new IOException(message);
	}

	@Test
	public void anIOExceptionComesBackWithItsMessageAndStackTrace() {
		IOException e = null;
		try {
			fail("disk gone");
		} catch (IOException thrown) {
			e = thrown;
		}
		// e stays the original; only back has gone through the bytes.
		IOException back = (IOException) roundTrip(e)[0];
		assertSame(IOException.class, back.getClass());
		assertEquals("disk gone", back.getMessage());
		assertArrayEquals(frames(e.getStackTrace()), frames(back.getStackTrace()));
		// The thrown exception had no cause, so the reader must not supply one.
		assertNull(back.getCause());
	}

	@Test
	public void aCauseComesBack() {
		RuntimeException e = new RuntimeException("outer", new IllegalStateException("inner"));
		Throwable cause = ((RuntimeException) roundTrip(e)[0]).getCause();
		assertSame(IllegalStateException.class, cause.getClass());
		assertEquals("inner", cause.getMessage());
		assertNull(cause.getCause());
	}

	@Test
	public void aSQLExceptionKeepsItsOwnFields() {
		// The SQL state "42000" and error code 17 are held outside the message, so they are
		// checked on their own.
		SQLException back = (SQLException) roundTrip(new SQLException("bad", "42000", 17))[0];
		assertEquals("bad", back.getMessage());
		assertEquals("42000", back.getSQLState());
		assertEquals(17, back.getErrorCode());
	}

	@Test
	public void aStackTraceElementComesBackOnItsOwn() {
		// Element 0 of a fresh Throwable's trace is this test method's own frame.
		StackTraceElement e = new Throwable().getStackTrace()[0];
		StackTraceElement back = (StackTraceElement) roundTrip(e)[0];
		assertArrayEquals(frames(new StackTraceElement[] {e}), frames(new StackTraceElement[] {back}));
	}

	@Test
	public void anUnregisteredExceptionComesBackThroughItsName() {
		Object back = roundTrip(new IllegalArgumentException("no"))[0];
		assertSame(IllegalArgumentException.class, back.getClass());
		assertEquals("no", ((Throwable) back).getMessage());
	}
}
