package v.binary3.coder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * Reads an object written under a class name that this side can't load, and gives its content
 * back as an ArrayList (a collection), a HashMap (a map) or a map from field name to value.
 */
public class UnknownBinaryCoder implements Binary3Coder {
	private final Binary3CoderMgr mgr;

	public UnknownBinaryCoder(Binary3CoderMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
	}

	@Override
	public Object decode(int type, InputDataView in) {
		int nameLength = in.readByte() & 0xff;
		in.readPos(in.readPos() + nameLength);
		if (type == 50) {
			Map<String, Object> fields = new HashMap<String, Object>();
			int len = VBufUtil.decodeNumberInt(in);
			for (int i = 0; i < len; i++) {
				String name = Binary3Util.readName(in.readByte(), in);
				fields.put(name, this.mgr.decode(in.readByte(), in));
			}
			return fields;
		}
		ObjBinaryCoder coder = (ObjBinaryCoder) this.mgr.getCoder(type == 42 ? ArrayList.class : HashMap.class);
		Object obj = coder.getBclz().newInstance();
		coder.decodeContent(obj, in);
		return obj;
	}
}
