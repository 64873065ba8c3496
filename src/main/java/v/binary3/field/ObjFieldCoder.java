package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/**
 * An object field: its value goes through the manager, or through the given coder where the
 * field's declared type is final; null goes as one 0 byte.
 */
public class ObjFieldCoder extends FieldCoder {
	protected final Binary3Coder coder;
	
	public ObjFieldCoder(Binary3CoderMgr mgr, Field field) {
		this(mgr, field, mgr);
	}
	
	public ObjFieldCoder(Binary3CoderMgr mgr, Field field, Binary3Coder coder) {
		super(mgr, field);
		this.coder = coder;
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		Object v = get(obj);
		if (v == null) buf.writeByte(0);
		else coder.encode(v, buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		int type = buf.readByte();
		set(obj, type == 0 ? null : coder.decode(type, buf));
	}
}
