package com.velvovia.blockparty.util;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Just some functions to help resource loading.
 */
public class GauntletRes {
	/**
	 * Gets the integer resource ID of an android asset (img, sound, xml etc) of
	 * a specified type (type), or -1 if it cannot be found.
	 * */
	public static int getResId(String variableName, Class<?> c) {
		int resId;
		try {
			// Only public fields are found. The field is static, so no instance is passed.
			Field field = c.getField(variableName);
			resId = field.getInt(null);
		} catch (Exception e) {
			Log.e("Resource Getter", "Failure to get drawable id.", e);
			// Any failure, including an unknown name, gives -1.
			resId = -1;
		}
		return resId;
	} 
}
