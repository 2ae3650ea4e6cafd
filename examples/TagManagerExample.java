/*
 * Builds a scope in which nine instruction names are bound to function values, then evaluates
 * small expression trees against it with zzdhv.zza and prints the text form of each result. Each
 * tree is made of zzdhs nodes that hold an instruction name and its arguments, and those arguments
 * can be further nodes. The page map and the prices list are shared by every tree, so a write made
 * by one evaluation is seen by the next. Each step runs in the order written, and each one depends
 * on the writes made before it.
 */
import com.google.android.gms.internal.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Runs a small Tag Manager script; the instructions are called by name from the scope. */
public class TagManagerExample {

    static zzdhs call(String name, zzdhh<?>... args) {
        return new zzdhs(name, args);
    }

    static zzdhh<?> str(String s) {
        return new zzdht(s);
    }

    public static void main(String[] args) {
        zzcys scope = new zzcys();
        // The two arrays are paired by index, so names[i] is registered for instructions[i]. They
        // must keep the same order and length, or a name is bound to the wrong instruction or the
        // loop runs past the shorter array.
        zzdag[] instructions = {new zzdcp(), new zzdce(), new zzdcg(), new zzdcm(), zzdch.zzknk,
            new zzdcq(), new zzdcr(), new zzddb(), new zzddd()};
        String[] names = {"var", "get", "getProp", "setProp", "has", "while", "add", "replace", "substring"};
        for (int i = 0; i < names.length; i++) {
            scope.zza(names[i], new zzdhm(instructions[i]));
        }
        // Handed over by the app.
        zzdhr page = new zzdhr(new HashMap<>());
        page.zzc("title", str("Hello World"));
        page.zzc("i", new zzdhl(0));
        page.zzc("total", new zzdhl(0));
        zzdho prices = new zzdho(new ArrayList<>(Arrays.asList(new zzdhl(5), new zzdhl(10), new zzdhl(20))));

        // var title; print(title)
        zzdhv.zza(scope, call("var", str("title")));
        // The variable was only declared, so get returns the undefined value, and zzdah.zzd turns
        // that value into text.
        System.out.println("title = " + zzdah.zzd(zzdhv.zza(scope, call("get", str("title")))));

        // for (; page.i in prices; page.i = page.i + 1) page.total = page.total + prices[page.i]
        zzdhs i = call("getProp", page, str("i"));
        zzdhs total = call("getProp", page, str("total"));
        // The while arguments are the condition, the step, a false do-while flag and the body
        // list. i and total are reused nodes, so each pass reads page.i and page.total again. i
        // goes 0, 1, 2 while 5, 10 and 20 are added, and the loop ends when has(prices, 3) is
        // false.
        zzdhv.zza(scope, call("while", call("has", prices, i),
                call("setProp", page, str("i"), call("add", i, new zzdhl(1))),
                new zzdhk(false),
                new zzdho(Arrays.asList(call("setProp", page, str("total"),
                        call("add", total, call("getProp", prices, i)))))));
        // Evaluating the same getProp node again reads what the loop left, so this prints 35.
        System.out.println("total = " + zzdah.zzd(zzdhv.zza(scope, total)));

        // page.title = page.title.replace("World", "Tag Manager")
        zzdhs title = call("getProp", page, str("title"));
        zzdhv.zza(scope, call("setProp", page, str("title"),
                call("replace", title, str("World"), str("Tag Manager"))));
        // Re-evaluating title reads the replaced string, "Hello Tag Manager".
        System.out.println("page.title = " + zzdah.zzd(zzdhv.zza(scope, title)));

        // page.title.substring(-7)
        System.out.println("last word = "
                + zzdah.zzd(zzdhv.zza(scope, call("substring", title, new zzdhl(-7)))));
    }
}
