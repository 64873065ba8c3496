/*
 * Writes a map's size, then each key and value through mgr; a null value becomes a single 0 byte,
 * while keys are always passed to mgr.encode. Decoding puts the pairs into the instance that
 * ObjBinaryCoder created.
 */
package v.binary3.coder;

import java.util.Map;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class MapBinaryCoder extends ObjBinaryCoder {

	public MapBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		super(bclz, mgr);
	}

	@Override
	protected void encodeContent(Object o, OutputDataView out) {
		Map<?, ?> map = (Map) o;
		VBufUtil.encodeNumber(map.size(), out);
		for (Map.Entry<?, ?> en : map.entrySet()) {
			this.mgr.encode(en.getKey(), out);
			Object v = en.getValue();
			if (v == null) {
				out.writeByte(0);
			} else {
				this.mgr.encode(v, out);
			}
		}
	}

	@Override
	protected void decodeContent(Object obj, InputDataView in) {
		int len = VBufUtil.decodeNumberInt(in);
		int type;
		Object k, v;
		
		Map<Object, Object> map = (Map) obj;
		for (int i = 0; i < len; i++) {
			type = in.readByte();
			k = this.mgr.decode(type, in);
			
			v = null;
			// Only the value may carry the 0 null marker; the key's type byte goes straight to
			// mgr.decode.
			if ((type = in.readByte()) != 0) {
				v = this.mgr.decode(type, in);
			} 
			map.put(k, v);
		}
	}

}
