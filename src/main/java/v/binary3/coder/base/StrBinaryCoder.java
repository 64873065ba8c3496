/*
 * Writes a string as type byte 36, its UTF-8 byte length and then the bytes. Decode reads the
 * length, returns "" for 0, rejects negative lengths, and reads the bytes in chunks of at most
 * 8192.
 */
package v.binary3.coder.base;

import java.io.ByteArrayOutputStream;

import v.VContext;
import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class StrBinaryCoder implements Binary3Coder {
	
	public static final StrBinaryCoder INSTANCE = new StrBinaryCoder();
	
	private StrBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		byte[] bytes = ((String) o).getBytes(VContext.UTF_8);
		final int len = bytes.length;
		
		out.writeByte(36);
		VBufUtil.encodeNumber(len, out);
		if (len > 0) out.write(bytes);
	}

	@Override
	public String decode(int type, InputDataView in) {
		int len = VBufUtil.decodeNumberInt(in);
		if (len == 0) return "";
		if (len < 0) throw new IllegalArgumentException("negative string length: " + len);
		
		byte[] bytes = _readBytes(in, len);
		return new String(bytes, VContext.UTF_8);
	}

	private static byte[] _readBytes(InputDataView in, int len) {
		// Chunking keeps a large declared length from being allocated before the data arrives; for
		// example, len 20000 reads 8192, then 8192, then a fresh 3616-byte chunk for the
		// remainder.
		final int chunkLen = Math.min(len, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkLen);
		byte[] chunk = new byte[chunkLen];
		int remain = len;
		while (remain > 0) {
			if (remain < chunk.length) chunk = new byte[remain];
			in.read(chunk);
			buf.write(chunk, 0, chunk.length);
			remain -= chunk.length;
		}
		return buf.toByteArray();
	}

}
