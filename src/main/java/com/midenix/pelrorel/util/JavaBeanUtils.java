package com.midenix.pelrorel.util;

import java.lang.reflect.Method;

public class JavaBeanUtils {

	// Copies each non-null getter value of source into target where target's getter still returns null
	public static void converJavaBean(Object target, Object source) {
		try {
			Class cls1 = target.getClass();
			Class cls2 = source.getClass();
			Method[] ma1 = cls1.getMethods();
			Method[] ma2 = cls2.getMethods();
			int countget1 = ma1.length, countset2 = ma2.length;
			if (countget1 != 0 && countset2 != 0) {
				Method[] mother = new Method[countset2];
				int in = 0;
				for (int i = 0; i < countset2; i++) {
					if (ma2[i].getName().indexOf("get") == 0) {
						mother[in++] = ma2[i];
					}
				}
				// mother is sized to every public method, so the slots after the last getter stay
				// null and are skipped.
				for (int o = 0; o < mother.length; o++) {
					if (mother[o] != null) {
						Object getResult = mother[o].invoke(source);
						if (getResult != null) {
							String getOrSet = mother[o].getName();
							Class type = mother[o].getReturnType();
							Method setMethod1 = null;
							try {
								// A property is only copied when the target has a getter with the
								// same name.
								setMethod1 = cls1.getMethod(getOrSet);
							} catch (NoSuchMethodException e) {
								continue;
							}
							if (setMethod1 != null) {
								Object setResult1 = setMethod1.invoke(target);
								if (setResult1 == null) {
									// The setter must take exactly the source getter's return
									// type. If none exists, this property is skipped.
									Method setMethod2 = null;
									try {
										setMethod2 = cls1.getMethod("set"+ getOrSet.substring(3), type);
									} catch (NoSuchMethodException e) {
										continue;
									}
									setMethod2.invoke(target, getResult);
								}
							}
						}
					}
				}
			}
		} catch (Exception ef) {
			System.out.println(ef);
		}
	}

}
