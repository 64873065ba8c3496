package v.server.helper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassHelper {
	private ClassHelper() {}
	
	/**
	 * Name to field for the declared fields of the class and of every superclass; a subclass's
	 * field hides a superclass's field of the same name.
	 */
	public static Map<String, Field> getAllFields(Class<?> clazz) {
		Map<String, Field> fields = new LinkedHashMap<String, Field>();
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) fields.putIfAbsent(f.getName(), f);
		}
		return fields;
	}
}
