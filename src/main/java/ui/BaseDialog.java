package ui;
public abstract class BaseDialog {}
