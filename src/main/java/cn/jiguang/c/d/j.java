/*
 * Runs one deferred call for an owner object, choosing among four branches in run from the type
 * code and two checks made at run time. Type 1 goes straight to the owner's access$6700 path.
 * Otherwise a true cn.jiguang.c.b.b.c() routes to access$7000 with the context. A set owner.g_2
 * flag runs access$6700 and then f.a().a(context). The remaining case only passes the flag's value
 * to cn.jiguang.d.d.i.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class j implements Runnable {
    /**
     * Filled once by the static initializer; both entries are read only by the last branch of run.
     */
    private static final String[] STRINGS;
    private Context context;
    final i owner;
    private int type;
    private Bundle extras;
    private String action;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five characters, so index 7 uses the same key as index 2
            // (114).
            switch (index % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 84;
                    break;
            }
            // XOR with a fixed key is its own inverse, so running the same key sequence over the
            // result again gives back the input.
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public j(i owner, Context context, String action, Bundle extras, int type) {
        this.owner = owner;
        this.action = action;
        this.extras = extras;
        this.context = context;
        this.type = type;
    }

    @Override
    public final void run() {
        // Type 1 is tested first, so it skips both checks below. owner.g_2 is read when the task
        // runs, not when it was built.
        if (this.type == 1) {
            i.access$6700(this.owner, this.action, this.extras);
        } else if (cn.jiguang.c.b.b.c()) {
            i.access$7000(this.owner, this.context, this.action, this.extras);
        } else if (this.owner.g_2) {
            i.access$6700(this.owner, this.action, this.extras);
            f.a().a(this.context);
        } else {
            cn.jiguang.d.d.i(STRINGS[0], new StringBuilder(STRINGS[1]).append(this.owner.g_2).toString());
        }
    }
}
