/*
 * Keeps one shared instance for each primitive kind and for String, each handing both directions
 * to its ArrayCoder, and builds instances per class for object arrays from an element coder and
 * the element's Binary3Class. On decode, the tag 52 has already been read by the caller as type.
 * Both kinds then read the length and one more byte before branching, so every ArrayCoder's encode
 * must write that same header.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * An array's coder: a primitive or String array through its ArrayCoder; an object array as 52,
 * the length, the element class, then each element through the element coder, null as 0.
 */
public final class ArrayBinaryCoder implements Binary3Coder {
	
	/**
	 * Shared coders for the nine fixed-layout kinds; each has an ArrayCoder and no element coder
	 * or class.
	 */
	public static final ArrayBinaryCoder BOOLS_CODER = new ArrayBinaryCoder(BoolsCoder.INSTANCE);
	public static final ArrayBinaryCoder BYTES_CODER = new ArrayBinaryCoder(BytesCoder.INSTANCE);
	public static final ArrayBinaryCoder SHORTS_CODER = new ArrayBinaryCoder(ShortsCoder.INSTANCE);
	public static final ArrayBinaryCoder CHARS_CODER = new ArrayBinaryCoder(CharsCoder.INSTANCE);
	public static final ArrayBinaryCoder INTS_CODER = new ArrayBinaryCoder(IntsCoder.INSTANCE);
	public static final ArrayBinaryCoder LONGS_CODER = new ArrayBinaryCoder(LongsCoder.INSTANCE);
	public static final ArrayBinaryCoder FLOATS_CODER = new ArrayBinaryCoder(FloatsCoder.INSTANCE);
	public static final ArrayBinaryCoder DOUBLES_CODER = new ArrayBinaryCoder(DoublesCoder.INSTANCE);
	public static final ArrayBinaryCoder STRS_CODER = new ArrayBinaryCoder(StrsCoder.INSTANCE);
	
	private final ArrayCoder arrayCoder;
	private final Binary3Coder elementCoder;
	private final Binary3Class elementClass;
	
	private ArrayBinaryCoder(ArrayCoder arrayCoder) {
		this.arrayCoder = arrayCoder;
		this.elementCoder = null;
		this.elementClass = null;
	}
	
	public ArrayBinaryCoder(Binary3Coder elementCoder, Binary3Class elementClass) {
		this.arrayCoder = null;
		this.elementCoder = elementCoder;
		this.elementClass = elementClass;
	}

	@Override
	public void encode(Object o, OutputDataView out) {
		// The fixed-layout kinds write their whole header themselves, so nothing more is written
		// here.
		if (arrayCoder != null) {
			arrayCoder.encode(o, out);
			return;
		}
		Object[] arr = (Object[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		Binary3Util.writeClazzType(elementClass, out);
		for (Object v : arr) {
			// Decode leaves a slot null when its first byte is 0, so an element's own encoding
			// must not begin with 0.
			if (v == null) out.writeByte(0);
			else elementCoder.encode(v, out);
		}
	}

	@Override
	public Object decode(int type, InputDataView in) {
		int len = VBufUtil.decodeNumberInt(in);
		int elementType = in.readByte();
		if (arrayCoder != null) return arrayCoder.decode(len, elementType, in);
		
		// The array's class comes from elementClass, not from the stream.
		Binary3Util.passClassInfo(elementClass, in);
		Object[] arr = elementClass.newArray(len);
		int etype;
		for (int i = 0; i < len; i++) {
			// Example: for {p, null}, p is decoded from its own first byte, and index 1 stays null
			// on reading 0.
			if ((etype = in.readByte()) != 0) arr[i] = elementCoder.decode(etype, in);
		}
		return arr;
	}

}
