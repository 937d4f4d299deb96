/*
 * Stand-in for the game's native C++ side, which implements every native method of the Java
 * side. The shadows beside this file record each call here, and answer each getter with what a
 * test put in answers. Only tests and runs load it.
 */
package com.solvibex.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game {
	/** Each call: the native method's name, then its arguments. */
	public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
	/** The getters' answers, by the method's name and its arguments but the delegate, joined with ':'. */
	public static final Map<String, Object> answers = new HashMap<String, Object>();

	static void call(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
	}

	static Object answer(String key) {
		call(key);
		return answers.get(key);
	}

	/** The arguments of each call of that name, in order. */
	public static List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		synchronized (calls) {
			for (Object[] call : calls) {
				if (call[0].equals(name)) {
					found.add(Arrays.copyOfRange(call, 1, call.length));
				}
			}
		}
		return found;
	}
}
