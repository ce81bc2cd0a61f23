package com.norvivel.baby.framework;
public abstract class JTabFragment extends JActivity {}
