package api;
public class ExperienceService {}
