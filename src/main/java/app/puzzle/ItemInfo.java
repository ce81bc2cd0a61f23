/*
 * Plain holder of a count with a label and a hint text.
 */
package app.puzzle;

public class ItemInfo {
    public int count;
    public String label;
    public String hint;

}
