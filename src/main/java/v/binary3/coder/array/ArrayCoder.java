package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public interface ArrayCoder {
	void encode(Object array, OutputDataView buf);
	/**
	 * Reads len elements; the array tag, the length and the element type are read already.
	 */
	Object decode(int len, int type, InputDataView buf);
}
