/*
 * Detects a run of one repeated character in a string.
 */
package unnamed;

public class CharRepeatChecker {
    /**
     * Checks whether any character appears five or more times in a row.
     */
    public static boolean hasRepeatedChar(String str){
        // cnt counts the repeats after a run's first character, so 4 means five in a row. "aaaaa"
        // gives cnt 0,1,2,3,4 and returns true; "aaaab" returns false.
        final int THRESHOLD = 4;
        int cnt = 0;
        int len = str.length();
        char srcArr[] = str.toCharArray();
        String chBuffer = "";

        for(int i = 0; i < len; i++) {
            if(chBuffer.equals(Character.toString(srcArr[i]))) {
                cnt++;
            } else {
                chBuffer = Character.toString(srcArr[i]);
                cnt = 0;
            }

            if(cnt >= THRESHOLD) {
                return true;
            }
        }

        return false;
    }
}
