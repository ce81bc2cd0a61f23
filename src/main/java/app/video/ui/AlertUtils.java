package app.video.ui;
public class AlertUtils {}
