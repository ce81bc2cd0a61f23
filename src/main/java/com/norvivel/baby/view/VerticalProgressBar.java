package com.norvivel.baby.view;
public class VerticalProgressBar extends android.view.View { public VerticalProgressBar(android.content.Context c){super(c);} }
