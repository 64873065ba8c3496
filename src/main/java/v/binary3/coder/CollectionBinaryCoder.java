/*
 * Writes a collection's size, then each element through mgr with its own type header, and a null
 * element as a single 0 byte; decoding adds the elements in stream order to the instance that
 * ObjBinaryCoder created.
 */
package v.binary3.coder;

import java.util.Collection;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class CollectionBinaryCoder extends ObjBinaryCoder {

	public CollectionBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		super(bclz, mgr);
	}

	@Override
	protected void encodeContent(Object o, OutputDataView out) {
		Collection<?> col = (Collection<?>) o;
		VBufUtil.encodeNumber(col.size(), out);
		for (Object v : col) {
			if (v == null) {
				out.writeByte(0);
			} else {
				this.mgr.encode(v, out);
			}
		}
	}

	@Override
	protected void decodeContent(Object o, InputDataView in) {
		int len = VBufUtil.decodeNumberInt(in);
		
		Collection<Object> col = (Collection<Object>) o;
		for (int i = 0; i < len; i++) {
			int type;
			// Type 0 marks a null; any other byte has already been consumed and is handed to
			// mgr.decode.
			if ((type = in.readByte()) == 0) {
				col.add(null);
			} else {
				col.add(this.mgr.decode(type, in));
			}
		}
	}


}
