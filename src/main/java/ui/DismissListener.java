package ui;
public interface DismissListener { void onDismiss(); }
