package ui;
public class DialogPagerAdapter {}
