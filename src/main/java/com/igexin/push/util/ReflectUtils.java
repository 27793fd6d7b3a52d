/*
 * Reflection helpers that search declared methods by name and argument types up the superclass
 * chain, and test class ancestry within a depth limit. findMethod walks superclasses and calls
 * findMethodIn on each level, which uses parameterTypesMatch to compare formal and actual types.
 */
package com.igexin.push.util;

import app.text.StringDecoder;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectUtils {

	public static final int MAX_SUPERCLASS_DEPTH = 5;

	/**
	 * 反射查找Method
	 * 
	 * @param clazz
	 *            类
	 * @param methodName
	 *            方法名
	 * @param parameterTypes
	 *            参数数据
	 * @return 方法
	 * @throws Exception
	 */
	public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws Exception {
		while (true) {
			// getDeclaredMethods includes private members but not inherited ones, which is why
			// each superclass is searched in turn; interfaces are never searched.
			Method method = findMethodIn(clazz.getDeclaredMethods(), methodName, parameterTypes);
			if (method != null) {
				method.setAccessible(true);
				return method;
			} else if (clazz.getSuperclass() == null) {
				// Reached after Object, whose superclass is null, has been searched with no match.
				throw new NoSuchMethodException();
			} else {
				clazz = clazz.getSuperclass();
			}
		}
	}

	public static boolean isSubclassOf(Class<?> subClazz, Class<?> clazz, int maxDepth) {
		// maxDepth counts classes checked, starting with subClazz; with 5, class X extending Y
		// extending PushService checks X, Y, then PushService and returns true, and a depth of 0
		// always gives false.
		while (subClazz != null && clazz != null && maxDepth > 0) {
			if (subClazz == clazz) {
				return true;
			} else if (subClazz.getSuperclass() == null) {
				return false;
			} else {
				subClazz = subClazz.getSuperclass();
				maxDepth--;
			}
		}
		return false;
	}

	/**
	 * 比较实参的类型是否和methodParameterTypes一致（methodParameterTypes是方法需要的形参类型）
	 * 
	 * @param methodParameterTypes
	 *            方法需要的形参类型
	 * @param args
	 *            传递的实参
	 */
	public static boolean parameterTypesMatch(Class<?>[] methodParameterTypes, Class<?>[] args) {
		if (methodParameterTypes == null) {
			return args == null || args.length == 0;
		} else if (args == null) {
			return methodParameterTypes.length == 0;
		} else if (methodParameterTypes.length != args.length) {
			return false;
		}
		for (int i = 0; i < methodParameterTypes.length; i++) {
			// A null argument type matches any parameter, and assignability is checked, so String
			// matches an Object parameter, but Integer does not match int.
			if (args[i] != null && !methodParameterTypes[i].isAssignableFrom(args[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 基于方法名和参数列表，在指定的方法数组中查找对应的方法
	 * 
	 * @param methods
	 *            方法数组
	 * @param methodName
	 *            方法名
	 * @param parameterTypes
	 *            参数类型列表
	 */
	public static Method findMethodIn(Method[] methods, String methodName, Class<?>[] parameterTypes) {
		if (methodName == null) {
			throw new NullPointerException(StringDecoder.decodeString(""));
		}
		Method result = null;
		// The first match in array order wins, and getDeclaredMethods gives no fixed order, so
		// when several overloads match, the one returned is not predictable.
		for (Method method : methods) {
			if (method.getName().equals(methodName) && parameterTypesMatch(method.getParameterTypes(), parameterTypes)) {
				result = method;
				break;
			}
		}
		return result;
	}
}
