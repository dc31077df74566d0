/*
 * Holds an integer score that starts at the given value and changes only through add.
 */
package unnamed;

/**
 * 分数计数器
 *
 */
public class ScoreCounter {
    private int count;

    public ScoreCounter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void add(int v) {
        count += v;
    }
}
