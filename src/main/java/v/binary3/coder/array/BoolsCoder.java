/*
 * Packs a boolean array eight values per byte, with the first element in the high bit. The header
 * is byte 52, the length, and byte 4 as the element type; decode receives the length and type
 * already read and reads only the packed bytes.
 */
package v.binary3.coder.array;

import java.io.ByteArrayOutputStream;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class BoolsCoder implements ArrayCoder {
	
	public static final BoolsCoder INSTANCE = new BoolsCoder();
	
	private BoolsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		boolean[] arr = (boolean[]) o;
		
		final int len = arr.length;
		out.writeByte(52);
		VBufUtil.encodeNumber(len, out);
		out.writeByte(4);// BoolBinaryCoder
		
		if (len == 0) return;
		
		final int byteLen = _getByteLength(len);
		int idx = 0;
		int v;
		for (int i = 0; i < byteLen; i++) {
			v = 0;
			for (int j = 0; j < 8; j++) {
				// Shifting before the OR leaves the first value in bit 7 after eight steps and
				// keeps positions past the end at 0; for example, len 10 writes two bytes, the
				// second holding arr[8] and arr[9] in its top two bits.
				v <<= 1;
				if (idx < len) {
					v |= arr[idx] ? 1 : 0;
				}
				idx++;
			}
			out.writeByte(v);
		}
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		//skip type
		//skip BoolBinaryCoder
		if (len < 0) throw new IllegalArgumentException("negative array length: " + len);
		if (len == 0) return new boolean[0];
		
		// 1 byte = 8 booleans
		final int byteLen  	=  _getByteLength(len);
		
		// Capacity is capped at 8192 so a large length taken from the stream is not allocated
		// before its bytes arrive.
		ByteArrayOutputStream packedBuf = new ByteArrayOutputStream(Math.min(byteLen, 8192));
		for (int i = 0; i < byteLen; i++) {
			packedBuf.write(in.readByte());
		}
		final byte[] packed = packedBuf.toByteArray();
		final boolean[] arr = new boolean[len];
		
		int v;
		int idx = 0;
		for (int i = 0; i < byteLen; i++) {
			v = packed[i];
			for (int j = 0; j < 8; j++) {
				if (idx < len) {
					// Only bit 7 is tested, so the sign extension of the byte into v does not
					// matter.
					arr[idx] = (v & 0x80)>0;
				}
				
				v <<=1;
				
				idx++;
			}
		}
		return arr;
	}
	
	/**
	 * Rounds up: 10 gives 10>>>3 = 1, and since 8 < 10 the result is 2; 16 gives exactly 2.
	 */
	private static final int _getByteLength(int boolLen) {
		int byteLen  	= boolLen >>> 3;
		if ((byteLen<<3) < boolLen) {
			//+1
			byteLen++;
		}
		return byteLen;
	}

}
