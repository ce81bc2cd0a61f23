package app.video.ui;
public enum TouchMode { NONE, DRAG, ZOOM }
