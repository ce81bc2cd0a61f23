/*
 * Three kinds of frame list row the picker can show.
 */
package frame;

/**
 * What a frame list row shows: nothing chosen, a photo frame or a stamp.
 */
public enum FrameListType {
    NONE,
    FRAME,
    MARK
}
