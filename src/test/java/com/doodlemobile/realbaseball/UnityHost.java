/*
 * Builds a resumed MainActivity under Robolectric, then replays the calls from the property one at
 * a time and prints each call with its result, the error it threw, or slept. The main looper is
 * drained after each call, so posted work finishes before the next call starts. invoke matches a
 * method by name only and turns the words into arguments according to each parameter's type.
 */
package com.doodlemobile.realbaseball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the part of the game's C# scripts, which call MainActivity by method name. Runs
 * the calls in the system property "calls", e.g. -Dcalls="internalGetTimeLeft; sleep,2000; getModel":
 * calls apart by ';', a call's name and arguments by ','. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() {
        // Sending the log to standard output puts the activity's log lines among the printed
        // results.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        idle(0);
        // An unset property gives the empty string, whose split yields one empty call that the
        // check below skips, so nothing runs.
        for (String call : System.getProperty("calls", "").split(";")) {
            List<String> words = new ArrayList<>();
            for (String word : call.split(",")) {
                words.add(word.trim());
            }
            if (words.get(0).isEmpty()) {
                continue;
            }
            // The call sleep,n moves the clock on n ms and runs the tasks that fall due in that
            // time.
            if (words.get(0).equals("sleep")) {
                idle(Long.parseLong(words.get(1)));
                System.out.println(call.trim() + " -> slept");
                continue;
            }
            try {
                Object result = invoke(activity, words.get(0), words.subList(1, words.size()));
                System.out.println(call.trim() + " -> " + result);
            } catch (Exception e) {
                // Method.invoke wraps an exception thrown by the called method in
                // InvocationTargetException, so its cause is printed; a parse error, a missing
                // method or too few words is printed as it is.
                System.out.println(call.trim() + " -> " + (e.getCause() != null ? e.getCause() : e));
            }
            idle(0);
        }
    }

    private static Object invoke(MainActivity activity, String name, List<String> args) throws Exception {
        // The first public method with that name is used, in the order getMethods returns them,
        // even when it is overloaded. Its parameter count, not the number of words, sets how many
        // arguments are built, and extra words are ignored.
        for (Method method : MainActivity.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Object[] values = new Object[method.getParameterCount()];
            int next = 0;
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                if (type == int.class) {
                    values[i] = Integer.parseInt(args.get(next++));
                } else if (type == long.class) {
                    values[i] = Long.parseLong(args.get(next++));
                } else if (type == boolean.class) {
                    values[i] = Boolean.parseBoolean(args.get(next++));
                } else if (type == String.class) {
                    values[i] = args.get(next++);
                } else {
                    // Any other type is built from its first public constructor that takes only
                    // Strings, using up that many words; for example, FacebookShare, a, b, c gives
                    // new ShareContent(a, b, c). When there is no such constructor, the argument
                    // stays null.
                    for (Constructor<?> constructor : type.getConstructors()) {
                        Class<?>[] types = constructor.getParameterTypes();
                        if (types.length > 0 && Arrays.stream(types).allMatch(String.class::equals)) {
                            values[i] = constructor.newInstance(args.subList(next, next + types.length).toArray());
                            next += types.length;
                            break;
                        }
                    }
                }
            }
            return method.invoke(activity, values);
        }
        throw new NoSuchMethodException(name + " " + Arrays.toString(args.toArray()));
    }

    /**
     * idleFor moves the looper's clock on by millis and runs the tasks due by then, so 0 runs only
     * the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
