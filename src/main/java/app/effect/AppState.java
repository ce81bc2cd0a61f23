package app.effect;
public class AppState {}
