package util;

/**
 * Marks an item that the grid pagers can show as one cell.
 */
public interface GridSpec {
}
