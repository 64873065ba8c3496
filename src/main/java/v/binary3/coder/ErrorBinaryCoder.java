package v.binary3.coder;

import java.lang.reflect.Field;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.field.ObjFieldCoder;

/**
 * A Throwable: its own fields as any object's, and of Throwable's only detailMessage, stackTrace
 * (filled before it is written) and cause (null where there is none).
 */
public class ErrorBinaryCoder extends BaseObjBinaryCoder {

	public ErrorBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		super(bclz, mgr);
	}

	@Override
	protected Binary3FieldCoder getFieldCoder(Field field) {
		if (field.getDeclaringClass() != Throwable.class) return super.getFieldCoder(field);
		switch (field.getName()) {
		case "detailMessage":
			return super.getFieldCoder(field);
		case "stackTrace":
			return new ObjFieldCoder(this.mgr, field, this.mgr.getCoder(field.getType())) {
				@Override
				protected Object get(Object o) {
					return ((Throwable) o).getStackTrace();
				}
			};
		case "cause":
			return new ObjFieldCoder(this.mgr, field) {
				@Override
				protected Object get(Object o) {
					return ((Throwable) o).getCause();
				}
			};
		default:
			return null;
		}
	}
}
