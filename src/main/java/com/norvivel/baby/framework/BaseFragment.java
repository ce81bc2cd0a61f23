package com.norvivel.baby.framework;
public abstract class BaseFragment extends androidx.fragment.app.Fragment {}
