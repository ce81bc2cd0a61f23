package app.effect;
public class AnimationHelper {}
