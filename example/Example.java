/*
 * Builds a manager, encodes a map holding a list, a string and a long into bytes, decodes those
 * bytes back, and prints the byte count and whether the result equals the input.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class Example {
	public static void main(String[] args) {
		Binary3CoderMgr mgr = new Binary3CoderMgr();
		mgr.init();

		List<Object> list = new ArrayList<>(List.of(1, "two", 3.0));
		Map<String, Object> map = new HashMap<>();
		map.put("list", list);
		map.put("name", "binary3");
		map.put("count", 42L);

		OutputDataView out = new OutputDataView();
		mgr.encode(map, out);
		// toByteArray copies only the bytes written so far, so bytes.length is the encoded size,
		// not the buffer's capacity.
		byte[] bytes = out.toByteArray();

		Object back = mgr.decode(new InputDataView(bytes));
		System.out.println("encoded " + map + " into " + bytes.length + " bytes");
		System.out.println("decoded " + back + ", equal: " + map.equals(back));
	}
}
