/*
 * Turns a whitespace-separated list of action names into integer codes, matching names without
 * regard to case: BLINK 0, MOUTH 1, YAW 2, NOD 3. parseActions splits the text with splitTokens
 * and returns one code per token, in token order.
 */
package unnamed;

import java.io.File;

public final class ActionParser {
    static {
        new StringBuilder().append(AppLog.getAppContext().getFilesDir()).append(File.separator);
    }

    /**
     * Example: "  nod Mouth " splits into [nod, Mouth] and returns {3, 1}; a null string throws
     * NullPointerException inside splitTokens.
     */
    public static int[] parseActions(String actionStr) {
        String[] actionStrs = splitTokens(actionStr);
        int[] actions = new int[actionStrs.length];
        for (int i = 0; i < actionStrs.length; i++) {
            if (actionStrs[i].equalsIgnoreCase("BLINK")) {
                actions[i] = 0;
            } else if (actionStrs[i].equalsIgnoreCase("NOD")) {
                actions[i] = 3;
            } else if (actionStrs[i].equalsIgnoreCase("MOUTH")) {
                actions[i] = 1;
            } else if (actionStrs[i].equalsIgnoreCase("YAW")) {
                // An unrecognised token keeps 0, the same code as BLINK.
                actions[i] = 2;
            }
        }
        return actions;
    }

    /**
     * An empty or all-blank string still splits into one empty token, so parseActions returns a
     * one-element array.
     */
    public static String[] splitTokens(String text) {
        // Leading whitespace would give an empty first token.
        return text.trim().split("\\s+");
    }

}
