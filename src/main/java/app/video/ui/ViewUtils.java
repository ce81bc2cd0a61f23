package app.video.ui;
public class ViewUtils {}
