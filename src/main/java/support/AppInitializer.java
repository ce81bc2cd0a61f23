package support;
public class AppInitializer {}
