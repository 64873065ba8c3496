/*
 * Copies one short field of an object with the shared ShortBinaryCoder; decode first reads a type
 * byte and passes it to that coder, then sets the field through FieldCoder.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.ShortBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class ShortFieldCoder extends FieldCoder {
	public ShortFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		ShortBinaryCoder.INSTANCE.encode(getShort(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setShort(obj, ShortBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
