package app.effect;
public class AudioPlayer {}
