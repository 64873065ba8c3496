/*
 * Copies one double field of an object with the shared DoubleBinaryCoder; decode first reads a
 * type byte and passes it to that coder, then sets the field through FieldCoder.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.DoubleBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class DoubleFieldCoder extends FieldCoder {
	public DoubleFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		DoubleBinaryCoder.INSTANCE.encode(getDouble(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setDouble(obj, DoubleBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
