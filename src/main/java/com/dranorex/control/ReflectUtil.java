/*
 * Sets a field by name through reflection, searching the target's class and then each superclass
 * for a declared field of any visibility.
 */
package com.dranorex.control;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectUtil {
	private static Field findField(Class c, String name) {
		// Walks up to, but not including, Object; the nearest declaration wins, so a subclass
		// field hides a same-named superclass field. Returns null if no class declares it.
		while (c != Object.class)
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}

		return null;
	}

	public static void setField(Object target, String name, Object value) {
		Field field = findField(target.getClass(), name);
		if (field == null)
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		
		// Access checks are lifted only when the field or its declaring class is not public.
		if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers()))
			field.setAccessible(true);
		
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			// An access failure is logged, not thrown; a value of the wrong type still throws from
			// Field.set.
			Log.e("zbkc", "", e);
		}
	}
}
