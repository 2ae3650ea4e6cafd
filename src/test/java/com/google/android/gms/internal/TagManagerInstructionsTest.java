/*
 * Checks individual script instructions by calling each one's zzb directly, with one shared scope
 * and argument values built by the small helpers. Most cases keep their state in the map m and
 * read and write it through getProp and setProp nodes, so the bodies of loops and branches leave
 * visible effects. The tests cover loops with break, continue and return signals, if and switch,
 * property access on lists, strings and maps, string and number operations, variables, and
 * argument-count checks.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TagManagerInstructionsTest {

    private static final zzdag ADD = new zzdcr(), GET_PROP = new zzdcg(), SET_PROP = new zzdcm(),
            HAS = zzdch.zzknk, IF = new zzdci(), WHILE = new zzdcq(), FOR_IN = new zzdcd(),
            SWITCH = new zzdcn(), RETURN = new zzdcl(), VAR = new zzdcp(), GET = new zzdce(),
            NULL = new zzdcj(), UNDEFINED = new zzdco(), MATCH = new zzdda(), REPLACE = new zzddb(),
            SUBSTRING = new zzddd();

    /**
     * Both fields are instance fields, so JUnit creates a new scope and a new m for each test
     * method and no state leaks between tests.
     */
    private final zzcys scope = new zzcys();
    private final zzdhr m = new zzdhr(new HashMap<>());

    private static zzdhh<?> str(String s) {
        return new zzdht(s);
    }

    private static zzdhh<?> num(double d) {
        return new zzdhl(d);
    }

    private static zzdho list(zzdhh<?>... values) {
        return new zzdho(new ArrayList<>(Arrays.asList(values)));
    }

    /**
     * Builds a node that is not evaluated yet. The instruction that receives it evaluates it,
     * which is how loop conditions and steps run again on each pass.
     */
    private static zzdhs call(zzdag f, zzdhh<?>... args) {
        return new zzdhs(f, args);
    }

    /**
     * Calls the instruction object directly, without the lookup by name that the scope offers.
     */
    private zzdhh<?> run(zzdag f, zzdhh<?>... args) {
        return f.zzb(scope, args);
    }

    private String text(zzdag f, zzdhh<?>... args) {
        return zzdah.zzd(run(f, args));
    }

    /** m[key] */
    private zzdhs mGet(String key) {
        return call(GET_PROP, m, str(key));
    }

    /** m[key] = m[key] + value */
    private zzdhs mAppend(String key, zzdhh<?> value) {
        // The ADD node reads the current m[key] each time it runs, so running the node again
        // appends again. Strings are concatenated and numbers are summed.
        return call(SET_PROP, m, str(key), call(ADD, mGet(key), value));
    }

    /**
     * The case values are 1, 2 and 3, with bodies a, b, the break value and d. The fourth body has
     * no case value and acts as the default. Matching falls through until the break value: 1 logs
     * "ab", 2 logs "b" and 3 logs "". Both 9 and the string "1" match nothing and log only "d", so
     * matching depends on type.
     */
    private String switchLog(zzdhh<?> x) {
        m.value().put("log", str(""));
        assertSame(zzdhn.zzkqi, run(SWITCH, x, list(num(1), num(2), num(3)),
                list(mAppend("log", str("a")), mAppend("log", str("b")), zzdhn.zzkqf, mAppend("log", str("d")))));
        return zzdah.zzd(m.zzmy("log"));
    }

    /**
     * The 5 s timeout turns a loop that never ends into a test failure instead of a hung run.
     */
    @Test(timeout = 5000)
    public void controlFlow() {
        // i = 0; sum = 0; for (; i in items; i = i + 1) { item = items[i];
        //   if (item) { if ("length" in item) break; sum = sum + item } else continue }
        zzdho items = list(num(1), num(0), num(2), str("stop"), num(100));
        zzdhs item = call(GET_PROP, items, mGet("i"));
        m.value().put("i", num(0));
        m.value().put("sum", num(0));
        // Over 1, 0, 2, "stop": 1 is added to sum, and 0 is falsy, so zzdhn.zzkqg in the else body
        // skips to the step like continue. 2 brings sum to 3. "stop" has a length, so zzdhn.zzkqf
        // leaves the loop like break before the step runs, leaving i at 3. A loop that ends this
        // way returns zzdhn.zzkqi.
        assertSame(zzdhn.zzkqi, run(WHILE, call(HAS, items, mGet("i")), mAppend("i", num(1)), new zzdhk(false),
                list(call(IF, item,
                        list(call(IF, call(HAS, item, str("length")), list(zzdhn.zzkqf)), mAppend("sum", item)),
                        list(zzdhn.zzkqg)))));
        assertEquals("3", zzdah.zzd(m.zzmy("sum")));
        assertEquals("3", zzdah.zzd(m.zzmy("i")));

        // The return node stops the loop at once and comes back as a zzdhn whose zzbil is true and
        // whose value is "done". The setProp after it never runs, so "after" stays unset.
        zzdhh<?> returned = run(WHILE, new zzdhk(true), str(""), new zzdhk(false),
                list(call(RETURN, str("done")), call(SET_PROP, m, str("after"), num(1))));
        assertTrue(((zzdhn) returned).zzbil());
        assertEquals("done", zzdah.zzd(((zzdhn) returned).value()));
        assertFalse(m.zzmx("after"));

        // do { n = n + "x" } while (false)
        m.value().put("n", str(""));
        // With the third argument true, the body runs once before the false condition is checked.
        run(WHILE, new zzdhk(false), str(""), new zzdhk(true), list(mAppend("n", str("x"))));
        assertEquals("x", zzdah.zzd(m.zzmy("n")));

        // for (k in ["a", "b"]) seen = seen + k + list[k]
        zzdho letters = list(str("a"), str("b"));
        run(VAR, str("k"));
        m.value().put("seen", str(""));
        zzdhs k = call(GET, str("k"));
        // For-in binds k to each index, not to each element. k is 0 and then 1, and letters[k] is
        // "a" and then "b", so seen becomes "0a1b".
        run(FOR_IN, str("k"), letters, list(mAppend("seen", call(ADD, k, call(GET_PROP, letters, k)))));
        assertEquals("0a1b", zzdah.zzd(m.zzmy("seen")));
        // The break value stops the loop after the first pass, which appends only "0".
        assertSame(zzdhn.zzkqi, run(FOR_IN, str("k"), letters, list(mAppend("seen", k), zzdhn.zzkqf)));
        assertEquals("0a1b0", zzdah.zzd(m.zzmy("seen")));
        // A return inside for-in ends the loop on the first index, so the wrapped value is "0".
        assertEquals("0", zzdah.zzd(((zzdhn) run(FOR_IN, str("k"), letters, list(call(RETURN, k)))).value()));

        zzdho thenBranch = list(call(SET_PROP, m, str("branch"), str("then")));
        zzdho elseBranch = list(call(SET_PROP, m, str("branch"), str("else")));
        // 0 is falsy and the non-empty string "x" is truthy.
        run(IF, num(0), thenBranch, elseBranch);
        assertEquals("else", zzdah.zzd(m.zzmy("branch")));
        run(IF, str("x"), thenBranch, elseBranch);
        assertEquals("then", zzdah.zzd(m.zzmy("branch")));
        // With no else list passed, IF takes two arguments, and a return inside the branch comes
        // back wrapped.
        assertEquals("7", zzdah.zzd(((zzdhn) run(IF, new zzdhk(true), list(call(RETURN, num(7))))).value()));

        assertEquals("ab", switchLog(num(1)));
        assertEquals("b", switchLog(num(2)));
        assertEquals("", switchLog(num(3)));
        assertEquals("d", switchLog(num(9)));
        assertEquals("d", switchLog(str("1")));
    }

    @Test
    public void properties() {
        zzdho l = list(str("a"), str("b"));
        // On a list, "length" reads the size and numbers act as indexes. Index 5 lies past the end
        // and gives zzdhn.zzkqi.
        assertEquals("2", text(GET_PROP, l, str("length")));
        assertEquals("b", text(GET_PROP, l, num(1)));
        assertSame(zzdhn.zzkqi, run(GET_PROP, l, num(5)));
        assertEquals("true,false,true", text(HAS, l, num(1)) + "," + text(HAS, l, num(2)) + "," + text(HAS, l, str("length")));
        // Writing index 3 into a 2-element list leaves a gap at index 2, which prints as an empty
        // field. Setting length to 1 afterwards truncates the list.
        run(SET_PROP, l, num(3), str("d"));
        assertEquals("a,b,,d", zzdah.zzd(l));
        run(SET_PROP, l, str("length"), num(1));
        assertEquals("1", text(GET_PROP, l, str("length")));
        // Keys that are not indexes are stored on the list as named properties, and HAS sees them.
        run(SET_PROP, l, str("tag"), num(4));
        assertEquals("4", text(GET_PROP, l, str("tag")));
        assertEquals("true", text(HAS, l, str("tag")));

        zzdhh<?> s = str("hey");
        assertEquals("3", text(GET_PROP, s, str("length")));
        // The string key "1" indexes a string the same way the number 1 would, while index 3 of
        // "hey" is out of range.
        assertEquals("e", text(GET_PROP, s, str("1")));
        assertSame(zzdhn.zzkqi, run(GET_PROP, s, num(3)));
        assertEquals("true,false", text(HAS, s, num(2)) + "," + text(HAS, s, num(3)));

        zzdhr map = new zzdhr(new HashMap<>());
        run(SET_PROP, map, str("k"), num(5));
        assertEquals("5", text(GET_PROP, map, str("k")));
        assertSame(zzdhn.zzkqi, run(GET_PROP, map, str("z")));
        assertEquals("true,false", text(HAS, map, str("k")) + "," + text(HAS, map, str("z")));
        // A map built with true as its second argument ignores setProp, so nothing is stored.
        zzdhr frozen = new zzdhr(new HashMap<>(), true);
        run(SET_PROP, frozen, str("k"), num(5));
        assertTrue(frozen.value().isEmpty());
    }

    @Test
    public void stringsAndNumbers() {
        // Number plus number gives a double sum. When either side is a string or a list, both
        // sides become text and are joined, and a list turns into comma-separated items.
        assertEquals(3.0, (Double) run(ADD, num(1), num(2)).value(), 0);
        assertEquals("a1", text(ADD, str("a"), num(1)));
        assertEquals("1,2x", text(ADD, list(num(1), num(2)), str("x")));
        // These two cases check that text conversion writes 0.0001 and 12345678.5 in plain decimal
        // form.
        assertEquals("x0.0001", text(ADD, str("x"), num(0.0001)));
        assertEquals("n12345678.5", text(ADD, str("n"), num(12345678.5)));

        // MATCH returns the matched text, or zzdhn.zzkqh (the value NULL returns) when nothing
        // matches.
        assertEquals("123", text(MATCH, str("abc123"), str("\\d+")));
        assertSame(zzdhn.zzkqh, run(MATCH, str("abc"), str("\\d")));

        // Only the first occurrence is replaced, so "a-b-c" becomes "a+b-c".
        assertEquals("a+b-c", text(REPLACE, str("a-b-c"), str("-"), str("+")));
        assertEquals("abc", text(REPLACE, str("abc"), str("x"), str("y")));
        // A function used as the replacement is called with the match, its index and the whole
        // string, and its result is spliced in, here at index 1.
        zzdag mark = (exec, p) -> str("[" + zzdah.zzd(p[0]) + "@" + zzdah.zzd(p[1]) + " of " + zzdah.zzd(p[2]) + "]");
        assertEquals("a[-@1 of a-b-c]b-c", text(REPLACE, str("a-b-c"), str("-"), new zzdhm(mark)));

        assertEquals("bc", text(SUBSTRING, str("abcdef"), num(1), num(3)));
        // Negative positions count from the end: -2 on the 6-letter string starts at 4, and an end
        // of -1 means 5. An end before the start gives "", and an undefined end runs to the end of
        // the string.
        assertEquals("ef", text(SUBSTRING, str("abcdef"), num(-2)));
        assertEquals("bcde", text(SUBSTRING, str("abcdef"), num(1), num(-1)));
        assertEquals("", text(SUBSTRING, str("abcdef"), num(4), num(2)));
        assertEquals("cdef", text(SUBSTRING, str("abcdef"), num(2), zzdhn.zzkqi));
    }

    @Test
    public void variables() {
        // VAR declares each named argument with an undefined value.
        run(VAR, str("x"), str("y"));
        assertSame(zzdhn.zzkqi, run(GET, str("y")));
        scope.zzb("x", num(4));
        assertEquals("4", text(GET, str("x")));
        // When a variable holds a node that has not been evaluated, GET throws
        // IllegalStateException instead of evaluating it.
        scope.zzb("x", call(ADD, num(1), num(1)));
        assertThrows(IllegalStateException.class, () -> run(GET, str("x")));

        Map<String, zzdhh<?>> stored = new HashMap<>();
        stored.put("event", str("gtm.js"));
        // zzdcf looks names up in the map wrapped in zzcym that it was built with, and a missing
        // name gives zzdhn.zzkqi.
        zzdag store = new zzdcf(new zzcym(stored));
        assertEquals("gtm.js", text(store, str("event")));
        assertSame(zzdhn.zzkqi, run(store, str("other")));

        assertSame(zzdhn.zzkqh, run(NULL));
        assertSame(zzdhn.zzkqi, run(UNDEFINED));
    }

    @Test
    public void wrongArgumentCount() {
        // Each pair is an instruction and an argument count it must reject with
        // IllegalArgumentException. ADD rejects 1 argument, and SUBSTRING rejects both 0 and 4.
        Object[][] cases = {{ADD, 1}, {GET_PROP, 1}, {SET_PROP, 2}, {HAS, 3}, {IF, 1}, {WHILE, 3}, {FOR_IN, 2},
            {SWITCH, 2}, {RETURN, 2}, {VAR, 0}, {GET, 2}, {NULL, 1}, {UNDEFINED, 1}, {MATCH, 3},
            {REPLACE, 4}, {SUBSTRING, 0}, {SUBSTRING, 4}, {new zzdcf(new zzcym(new HashMap<>())), 2}};
        for (Object[] c : cases) {
            zzdhh<?>[] args = new zzdhh<?>[(Integer) c[1]];
            // Every slot holds the same string value, so the cases differ only in how many
            // arguments they pass.
            Arrays.fill(args, str("a"));
            // The simple class name labels which case failed.
            assertThrows(c[0].getClass().getSimpleName(), IllegalArgumentException.class,
                    () -> ((zzdag) c[0]).zzb(scope, args));
        }
    }
}
