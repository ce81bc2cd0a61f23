package app.video.ui;
public class BitmapLoader {}
