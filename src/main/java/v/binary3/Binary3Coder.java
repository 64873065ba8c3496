/*
 * Pairs writing an object to an output view with reading one back, given a type byte the caller
 * has already read.
 */
package v.binary3;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public interface Binary3Coder {
	void encode(Object obj, OutputDataView buf);
	Object decode(int type, InputDataView buf);
}
