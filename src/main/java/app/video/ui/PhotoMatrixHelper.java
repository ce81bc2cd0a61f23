package app.video.ui;
public class PhotoMatrixHelper {}
