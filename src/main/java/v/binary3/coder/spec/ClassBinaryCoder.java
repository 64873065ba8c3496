/*
 * Serializes a Class as its binary name, one byte per character behind a one-byte length, and
 * turns that name back into a Class when decoding. Decode builds the whole result, so
 * decodeContent has nothing left to fill in.
 */
package v.binary3.coder.spec;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class ClassBinaryCoder extends ObjBinaryCoder {
	/**
	 * Class.forName cannot resolve these names, so decode matches them here by name.
	 */
	private static final Class<?>[] PRIMITIVES = {boolean.class, byte.class, short.class, char.class, int.class,
			long.class, float.class, double.class, void.class};

	public ClassBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
		super(bc, mgr);
	}

	@Override
	protected void encodeContent(Object o, OutputDataView ov) {
		String clazzStr=((Class<?>)o).getName();
		int len=clazzStr.length();
		byte[] nameBytes=new byte[len];
		// Each char is cut to its low byte, so only single-byte names come back unchanged.
		for(int i=0;i<len;i++) {nameBytes[i]=(byte)clazzStr.charAt(i);}
		ov.writeByte(len);
		ov.write(nameBytes);
	}

	@Override
	public Object decode(int tag, InputDataView iv) {
		Binary3Util.passClassInfo(bclz, iv);
		String clazzStr=Binary3Util.readName(iv.readByte()&0xff, iv);
		try {
			// Passing false loads the class without running its static initializers.
			return Class.forName(clazzStr, false, ClassBinaryCoder.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			for (Class<?> c : PRIMITIVES) if (c.getName().equals(clazzStr)) return c;
			return Void.class;
		}
	}

	@Override
	protected void decodeContent(Object o, InputDataView iv) {
		//do nothing
	}

}
